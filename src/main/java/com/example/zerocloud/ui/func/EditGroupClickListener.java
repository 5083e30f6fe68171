/*
 * Opens the group edit screen for the group at a fixed list position, passing that group as a
 * Serializable extra under the key funcGroup and playing the activity's slide transition.
 */
package com.example.zerocloud.ui.func;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class EditGroupClickListener implements View.OnClickListener {
	final GroupManageAdapter adapter;
	final int position;
	
	EditGroupClickListener(GroupManageAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		//开启页面为编辑当前对讲组内容
		Intent editGroup = new Intent(adapter.activity,FuncEditGroupActivity.class);
		Bundle bundle = new Bundle();
		// The cast fails at runtime unless the group object implements Serializable.
		bundle.putSerializable("funcGroup", (Serializable) adapter.groups.get(position));
		editGroup.putExtras(bundle);
		adapter.activity.startActivity(editGroup);
		adapter.activity.slideTransition();
	}
}
