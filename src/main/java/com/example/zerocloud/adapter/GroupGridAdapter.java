/*
 * Grid adapter that shows one cell per Attribute in the supplied list. Each cell shows the
 * attribute's value as its title, its count as a number, and an image looked up by its name
 * through UILApplication.configHolder. Cells reuse views through a GroupGridHolder kept in each
 * view's tag. The list is kept by reference, not copied.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.Attribute;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {
	private List items;
	private Point itemSize = new Point(0, 0);
	protected LayoutInflater inflater;
	/**
	 * Points at this adapter and is passed to loadBitmap in getView.
	 */
	GroupGridAdapter self;

	public GroupGridAdapter(Context paramContext,
			List paramList) {
		items = paramList;
		self = this;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of throwing.
		if ((this.items != null) && (this.items.size() > 0)) {
			return this.items.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		Attribute localAttribute = (Attribute) this.items.get(paramInt);
		String name=localAttribute.getName();
		GroupGridHolder localGridItemHolder;
		// Only a fresh view inflates the layout and finds its children; a recycled view gets its
		// holder back from the tag.
		if (paramView == null) {
			localGridItemHolder = new GroupGridHolder();
			paramView = this.inflater.inflate(R.layout.grid_group_item, null);
			localGridItemHolder.groupImage = ((ImageView) paramView
					.findViewById(R.id.group_image));
			
			localGridItemHolder.titleText = ((TextView) paramView
					.findViewById(R.id.group_title));
			localGridItemHolder.countText = ((TextView) paramView
					.findViewById(R.id.group_count));
			paramView.setTag(localGridItemHolder);
		} else {
			localGridItemHolder = (GroupGridHolder) paramView.getTag();
		}
		localGridItemHolder.titleText.setText(localAttribute.getValue());
		
		/* 群总数 */
		int groupCount = localAttribute.getCount();
		// The empty-string prefix turns the int into text; passing the int itself to setText would
		// treat it as a string resource id.
		localGridItemHolder.countText.setText("" + groupCount);
		// The image is keyed by the attribute's name, not the value shown as the title, and is
		// fetched again on every bind.
		localGridItemHolder.groupImage.setImageBitmap(UILApplication.configHolder.loadBitmap(self, name));
		return paramView;
	}
}
