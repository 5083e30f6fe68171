/*
 * Opens the group-search screen when its add-menu entry is tapped, starting GroupFindActivity from
 * the fragment. The slide transition is applied through the static BaseActivity.instance, so that
 * field must be set before any click arrives.
 */
package com.example.zerocloud.fragment;

import android.content.Intent;
import android.view.View;

import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.GroupFindActivity;

class GroupFindClickListener implements View.OnClickListener
{
	final Fragment_group fragment;
	
	GroupFindClickListener(Fragment_group fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		// The add menu closes, then the screen opens with the slide transition.
		fragment.hideAddMenu();
		Intent intent = new Intent(fragment.getActivity(), GroupFindActivity.class);
		fragment.startActivity(intent);
		BaseActivity.instance.slideTransition();
	}
	
}
