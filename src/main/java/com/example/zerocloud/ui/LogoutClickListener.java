/*
 * Click handler that confirms logout. It closes the exit dialog, shows a loading dialog, then
 * queues a LogoutCallback on the worker so the logout runs outside the click.
 */
package com.example.zerocloud.ui;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
	LogoutClickListener(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		activity.exitDialogHolder.dismiss();
		// The loading dialog stays up until the handler processes the logout's message 0.
		activity.loadingDialog.setProgressText("正在退出...");
		activity.loadingDialog.show();
		try{
		activity.worker.enqueue(new LogoutCallback(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
}
