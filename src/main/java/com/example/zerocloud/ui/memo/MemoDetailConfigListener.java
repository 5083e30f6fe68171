/*
 * Handles the confirm button of the detail screen's save dialog. It closes the dialog, then picks
 * how a server is chosen before the memo is committed, based on the activity's syncMode.
 */
package com.example.zerocloud.ui.memo;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.ui.ChoiceServerActivity;
import com.example.zerocloud.util2.ServerProbe;

/**
 * 保存备忘录的更改
 */
class MemoDetailConfigListener implements View.OnClickListener {
	final MemoDetailActivity activity;

	MemoDetailConfigListener(MemoDetailActivity memoDetailActivity) {
		this.activity = memoDetailActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.saveDialog.dismiss();
		// Mode 1 lets the user choose a server on another screen, started with request code 0 and
		// flag 0.
		if (activity.syncMode == 1) {
			Intent localIntent = new Intent(activity, ChoiceServerActivity.class);
			localIntent.putExtra("flag", 0);
			activity.startActivityForResult(localIntent, 0);
		} else if (activity.syncMode == 2) {
			activity.items = activity.client.loadItems();
			activity.commitMemo();
		} else {
			activity.loadingDialog.setProgressText("正在配置...");
			activity.loadingDialog.show();
			ServerProbe.getInstance().probeServers(UILApplication.session.getServerList(), activity.handler);
			Log.e("random-server", "use-" + System.currentTimeMillis());
		}
	}
}
