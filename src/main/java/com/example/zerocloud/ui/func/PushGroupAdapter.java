/*
 * Backs an expandable list where each group row is a Directory with a check box tied to its shared
 * flag, and each child row is a Range showing its start, its end and how many values it covers.
 * The groups list is kept by reference and cast to Directory on every access, so it must hold only
 * Directory objects whose items are Range objects. A check box change goes to
 * GroupCheckChangeListener along with that row's Directory. getCheckedGroups reads the shared
 * flags back, and setAllChecked writes every flag before asking the list to redraw.
 */
package com.example.zerocloud.ui.func;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.Range;

import java.util.ArrayList;
import java.util.List;

public class PushGroupAdapter extends BaseExpandableListAdapter{
	
	Context context;
	/**
	 * Raw list read on every call with no copy, so the adapter always counts and fetches from its
	 * current contents.
	 */
	List groups;

	public PushGroupAdapter(Context context, List groups) {
		super();
		this.context = context;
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

	/**
	 * The child id is the child position alone, so the first child of every group has id 0.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		Directory group = (Directory)groups.get(groupPosition);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder(this);
			convertView = View.inflate(context, R.layout.mygroup_push, null);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.groupcheck);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.groupname);
			viewHolder.groupOpen = (ImageView) convertView.findViewById(R.id.groupopen);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.groupName.setText(group.getName());
		if(isExpanded){
			viewHolder.groupOpen.setImageResource(R.drawable.exlist_up);
		} else {
			viewHolder.groupOpen.setImageResource(R.drawable.exlist_down);
		}
		
		// A new listener is attached before setChecked, so a recycled row reports a state change
		// against this row's Directory rather than the one it showed before.
		viewHolder.checkBox.setOnCheckedChangeListener(new GroupCheckChangeListener(this, group));
		
		// The box mirrors the model flag on every bind, so scrolling cannot leave a stale check
		// mark.
		viewHolder.checkBox.setChecked(group.isShared());
		
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A child item that is not a Range throws ClassCastException here, outside the try below.
		Range group = (Range)((Directory)groups.get(groupPosition)).getItems().get(childPosition);
		ViewHolder viewHolder;
		if(convertView == null){
			
			viewHolder = new ViewHolder(this);
			
			convertView = View.inflate(context, R.layout.mychild, null);
			viewHolder.itemBegin = (TextView) convertView.findViewById(R.id.func_creategroup_itembegin);
			viewHolder.itemEnd = (TextView) convertView.findViewById(R.id.func_creategroup_itemend);
			viewHolder.itemCount = (TextView) convertView.findViewById(R.id.func_creategroup_itemcount);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Any exception while filling the texts is only printed, and a recycled row keeps the
		// values it showed before.
		try{
			viewHolder.itemBegin.setText(group.getStart()+ "");
			viewHolder.itemEnd.setText(group.getEnd() + "");
			// Both ends are counted: start 10 and end 19 show 10, and the 1L makes the sum long.
			viewHolder.itemCount.setText((group.getEnd() - group.getStart() + 1L) + "");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Returns a new list of the shared Directories in group order, or an empty list when none are
	 * set.
	 */
	public List getCheckedGroups(){
		List goals = new ArrayList();
		for(int i = 0; i < groups.size(); i++){
			if(((Directory)groups.get(i)).isShared()){
				goals.add(groups.get(i));
			}
		}
		return goals;
	}
	
	/**
	 * Writes the flag on every group, then notifyDataSetChanged rebinds the rows so their check
	 * boxes show the new state.
	 */
	public void setAllChecked(boolean all){
		for(int i = 0; i < groups.size(); i++){
			((Directory)groups.get(i)).setShared(all);
		}
		notifyDataSetChanged();
	}
}
