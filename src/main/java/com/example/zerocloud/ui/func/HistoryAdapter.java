/*
 * Adapts a list of ListPage records to history rows: each row shows the names of the page's
 * directories joined by commas, its updated time formatted to the minute, and the text from
 * getNextToken. Rows reuse HistoryViewHolder views through the tag.
 */
package com.example.zerocloud.ui.func;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.ListPage;
import com.example.zerocloud.util2.DateFormatter2;

import java.util.List;

/**
 * 历时通知列表数据适配器
 * 用于在页面上显示列表
 */
public class HistoryAdapter extends BaseAdapter{

	private Context context;
	private List items;
	
	public HistoryAdapter(Context context, List items){
		this.context=context;
		this.items=items;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		// Elements must be ListPage; the raw list gives no compile-time check.
		final ListPage listPage = (ListPage) items.get(position);
		
		if(convertView==null){
			holder = new HistoryViewHolder(this);
			convertView = View.inflate(context, R.layout.activity_func_historyitem, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.func_history_itemName);
			holder.timeText = (TextView) convertView.findViewById(R.id.func_history_itemTime);
			holder.contentText = (TextView) convertView.findViewById(R.id.func_history_itemContent);
			convertView.setTag(holder);
		}else{
			holder = (HistoryViewHolder) convertView.getTag();
		}
		
		StringBuilder sb = new StringBuilder();
		// This local list shadows the items field, so from here on items means the page's
		// directories.
		List<Directory> items = listPage.getItems();
		for(int i=0;i<items.size();i++){
			// The separator goes after every name but the last: A, B, C becomes "A ,B ,C".
			if(i!=items.size()-1){
				sb.append(items.get(i).getName()+" ,");
			}else{
				sb.append(items.get(i).getName());
			}
		}
		// Any exception while filling the texts is printed, leaving that row partly filled.
		try {
			holder.nameText.setText(sb.toString());
			holder.timeText.setText(DateFormatter2.formatMinute(listPage.getUpdated()));
			holder.contentText.setText(listPage.getNextToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
