/*
 * Feeds the group management expandable list: each element of groups is a Directory shown as a
 * parent row with its name, and each Range from that Directory's items is a child row with start,
 * end and count. Row views are recycled through a ManageViewHolder stored in the view tag, and the
 * parent row's icon both shows the expanded state and opens the edit screen for that group.
 */
package com.example.zerocloud.ui.func;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.Range;

import java.util.List;

/**
 * 分组管理页面的数据适配器
 * 用各行列表数据来填充页面上的列表控件
 */
public class GroupManageAdapter extends BaseExpandableListAdapter {
	FuncGroupManageActivity activity;
	/**
	 * Raw list whose elements are cast to Directory on every access; changing its contents needs
	 * notifyDataSetChanged before the list redraws.
	 */
	List groups;
	
	public GroupManageAdapter(FuncGroupManageActivity activity,List groups){
		this.activity = activity;
		this.groups = groups;
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((Directory)groups.get(groupPosition)).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((Directory)groups.get(groupPosition)).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ManageViewHolder holder;
		// A new row is inflated only when there is no view to recycle; the found views are cached
		// in the holder so later calls skip findViewById.
		if(convertView==null){
			holder = new ManageViewHolder(this);
			convertView = View.inflate(activity, R.layout.mygroup, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.groupname);
			holder.openIcon = (ImageView) convertView.findViewById(R.id.groupopen);
			convertView.setTag(holder);
		}else{
			holder = (ManageViewHolder) convertView.getTag();
		}
		try {
			holder.nameText.setText(((Directory)groups.get(groupPosition)).getName());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		//展开符号状态切换
		if(isExpanded){
			holder.openIcon.setImageResource(R.drawable.exlist_up);
		}else{
			holder.openIcon.setImageResource(R.drawable.exlist_down);
		}
		//对讲组编辑按钮点击监听器
		holder.openIcon.setOnClickListener(new EditGroupClickListener(this,groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ManageViewHolder holder;
		Range range = (Range) ((Directory)groups.get(groupPosition)).getItems().get(childPosition);
		if(convertView==null){
			holder = new ManageViewHolder(this);
			convertView = View.inflate(activity, R.layout.mychild, null);
			holder.beginText = (TextView) convertView.findViewById(R.id.func_creategroup_itembegin);
			holder.endText = (TextView) convertView.findViewById(R.id.func_creategroup_itemend);
			holder.countText = (TextView) convertView.findViewById(R.id.func_creategroup_itemcount);
			convertView.setTag(holder);
		}else{
			holder = (ManageViewHolder) convertView.getTag();
		}
		try {
			holder.beginText.setText(""+range.getStart());
			holder.endText.setText(""+range.getEnd());
			// Count treats both ends as included: start 100, end 109 gives 109-100+1 = 10.
			holder.countText.setText(""+(range.getEnd()-range.getStart()+1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
