/*
 * Holds the group management activity for list item clicks; onItemClick takes no action.
 */
package com.example.zerocloud.ui.func;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final FuncGroupManageActivity activity;
	
	GroupItemClickListener(FuncGroupManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	}

}
