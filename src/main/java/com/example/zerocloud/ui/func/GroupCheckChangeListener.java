/*
 * Copies a checkbox's checked state into the shared flag of the Directory bound to it, each time
 * the state changes, so the model follows the visible tick.
 */
package com.example.zerocloud.ui.func;

import android.widget.CompoundButton;

import com.example.zerocloud.cloud.model.Directory;

class GroupCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final PushGroupAdapter adapter;
	final Directory request;
	//复选框的状态发生变化时，更新directory是否为该次推送选择内容
	GroupCheckChangeListener(PushGroupAdapter adapter, Directory request) {
		super();
		this.adapter = adapter;
		this.request = request;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		request.setShared(isChecked);
	}

}
