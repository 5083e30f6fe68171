/*
 * Opens the notification detail screen for a tapped history row, passing the element at that
 * position as a Serializable extra under detailNotify and playing the slide transition.
 */
package com.example.zerocloud.ui.func;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.List;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final FuncHistoryNotifyActivity activity;
	final List items;

	HistoryItemClickListener(FuncHistoryNotifyActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//开启页面查看所点击的历史通知具体内容（录音文件）
		Intent intent = new Intent(activity.getApplicationContext(),FuncDetailNotifyActivity.class);
		Bundle bundle = new Bundle();
		// Position indexes the list passed in, so it must match the list and order the adapter
		// displays.
		bundle.putSerializable("detailNotify", (Serializable) items.get(position));
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.slideTransition();
	}

}
