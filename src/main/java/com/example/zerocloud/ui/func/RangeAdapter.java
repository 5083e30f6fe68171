/*
 * Shows the editable list of Range rows on the group creation screen: each row displays start, end
 * and the count with both ends included, an icon shown only when the range is inclusive, and a
 * delete button that starts hidden. The delete listener removes entries from the package-visible
 * items list, and setAllChecked sets the inclusive flag of every range at once before redrawing.
 */
package com.example.zerocloud.ui.func;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.Range;

import java.util.List;

/**
 * 可删除分组创建页面列表的数据适配器
 * 用于在页面上展示分组内容
 */
public class RangeAdapter extends BaseAdapter{
	
	private Context context;
	List items;
	
	public RangeAdapter(Context context, List items){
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
		RangeViewHolder holder;
		final Range range = (Range) items.get(position);
		if(convertView==null){
			holder = new RangeViewHolder(this);
			convertView = View.inflate(context, R.layout.mychild, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.func_creategroup_itemiv);
			holder.beginText = (TextView) convertView.findViewById(R.id.func_creategroup_itembegin);
			holder.endText = (TextView) convertView.findViewById(R.id.func_creategroup_itemend);
			holder.countText = (TextView) convertView.findViewById(R.id.func_creategroup_itemcount);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.func_creategroup_itemdelete);
			convertView.setTag(holder);
		}else{
			holder = (RangeViewHolder) convertView.getTag();
		}
		// Set on every bind in both directions, because a recycled row may still show the previous
		// range's icon.
		if(range.isInclusive())
			holder.icon.setVisibility(View.VISIBLE);
		else holder.icon.setVisibility(View.GONE);
		try {
			holder.beginText.setText(""+range.getStart());
			holder.endText.setText(""+range.getEnd());
			holder.countText.setText(""+(range.getEnd()-range.getStart()+1));
			// Each bind hides the delete button again, so a button revealed on an earlier row does
			// not carry over to a recycled one.
			holder.deleteButton.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.icon.setOnClickListener(new RangeIconClickListener(this,holder));
		// A new listener per bind captures this row's range, so a tap removes that exact object
		// from items.
		holder.deleteButton.setOnClickListener(new DeleteItemClickListener(this,holder,range));
		return convertView;
	}
	
	//设置是否选中全部区间
	public void setAllChecked(boolean isChecked){
		for(int i=0;i<items.size();i++){
			Range r = (Range) items.get(i);
			r.setInclusive(isChecked);
		}
		notifyDataSetChanged();
	}
}
