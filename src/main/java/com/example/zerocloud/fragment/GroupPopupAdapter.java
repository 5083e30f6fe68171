/*
 * Supplies the rows of a GroupPopupMenu's list. It reads the menu's items list on every call, so
 * the row count and labels always follow that list. Each row is the group_pomenu_item layout with
 * its text view set to the item.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;

final class GroupPopupAdapter extends BaseAdapter
{
	final GroupPopupMenu popup;
	
	GroupPopupAdapter(GroupPopupMenu popup)
	{
		this.popup = popup;
	}
	
	public int getCount()
	{
		return this.popup.items.size();
	}
	
	public Object getItem(int paramInt)
	{
		return this.popup.items.get(paramInt);
	}
	
	public long getItemId(int paramInt)
	{
		// The position doubles as the row id.
		return paramInt;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		GroupPopupViewHolder holder;
		
		// A new row is inflated once and its TextView is cached in a holder stored as the view's
		// tag. A recycled row reuses that holder and skips findViewById.
		if (view == null)
		{
			holder = new GroupPopupViewHolder(this);
			view = View.inflate(this.popup.context, R.layout.group_pomenu_item, null);
			holder.label = ((TextView) view.findViewById(R.id.textView));
			view.setTag(holder);
		} else
		{
			holder = (GroupPopupViewHolder) view.getTag();
		}
		// The item is cast to CharSequence, so every entry must be a String or another
		// CharSequence.
		holder.label.setText((CharSequence) this.popup.items.get(position));
		return view;
	}
}
