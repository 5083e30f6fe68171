package com.example.zerocloud.fragment;

import android.widget.TextView;

/**
 * Holds a popup row's label TextView and is stored as the row view's tag.
 */
final class GroupPopupViewHolder
{
	TextView label;
	final GroupPopupAdapter adapter;
	
	GroupPopupViewHolder(GroupPopupAdapter adapter)
	{
		this.adapter = adapter;
	}
}
