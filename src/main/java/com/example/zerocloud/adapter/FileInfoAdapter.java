package com.example.zerocloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.stream.QuotaScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件信息列表适配器
 */
public class FileInfoAdapter extends BaseAdapter {
	Context context;
	List items;
	QuotaScheduler stats;
	double percent;

	public FileInfoAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// stats must be set through setData before the first getView, since every row reads it.
		final FileVersion item = (FileVersion) items.get(position);
		FileInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new FileInfoViewHolder(this);
			convertView = View.inflate(context, R.layout.activity_fileinfo_item, null);
			holder.percentView = (TextView) convertView.findViewById(R.id.fileinfo_item_percent);
			holder.nameView = (TextView) convertView.findViewById(R.id.fileinfo_item_name);
			holder.verifyView = (TextView) convertView.findViewById(R.id.fileinfo_item_cloud_verify);
			convertView.setTag(holder);
		} else {
			holder = (FileInfoViewHolder) convertView.getTag();
		}
		boolean isVerify = item.config.autoRetry;
		if(isVerify){
			holder.verifyView.setText("公");
		}else{
			holder.verifyView.setText("私");
		}
		holder.nameView.setText(item.config.host);
		// percent is a field, so each row depends on the row drawn before it. Row 0 takes
		// getProgress(0), and later rows show 100 minus the previous value, e.g. 30, 70, 30. When
		// total is 0, the last value is shown unchanged.
		if(stats.total!=0){
			//如果是第一个
			if(position==0){
				percent = stats.getProgress(position);
			}else{
				percent = 100.0-percent;
			}
		}
		holder.percentView.setText(percent+"%");
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置数据
	 * @param source
	 * 		列表数据
	 */
	public void setData(List source,QuotaScheduler stats) {
		// Keeps the given list reference. notifyDataSetChanged is still needed to redraw.
		items = source;
		this.stats=stats;
	}

}
