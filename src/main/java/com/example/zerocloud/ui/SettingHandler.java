/*
 * Handler for the settings screen's background results, switched on msg.what with an optional
 * ResultCode in obj. -1 closes the loading dialog and reports the error, 0 finishes logout, 2
 * caches contacts, and 3 and 4 refresh the storage text. Any other code is ignored.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.util2.FormatUtils;

class SettingHandler extends Handler {
    
    final SettingActivity activity;
    
	SettingHandler(SettingActivity a){
		super();
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		// Read before the switch; messages sent without obj give null here.
		ResultCode code = (ResultCode)msg.obj;
		switch(msg.what){
		  case -1:
			  activity.loadingDialog.dismiss();
			  activity.handleError(code, activity);
			  break;
		  case 0:
	          // Logout clears the stored token, account, password, auto-login, time and avatar,
	          // but saves the user id from the session.
	          activity.settingsStore.setToken("");
	          activity.settingsStore.setAccount("");
	          activity.settingsStore.setPwd("");
	          activity.settingsStore.setAutoLogin(false);
	          activity.settingsStore.setTime(0L);
	          activity.settingsStore.setAvatar((byte[]) null);
	          // UILApplication.session and its user must still be set when message 0 arrives.
	          activity.settingsStore.setUserId(UILApplication.session.getUser().id);
	          activity.loadingDialog.dismiss();
	          UILApplication.offlineMode = false;
	          MyService.started = false;
	          //Cleanup cache
	          if(LoginActivity.avatarBitmap != null){
	          LoginActivity.avatarBitmap.recycle();
	          }
	          UILApplication.contactCache.clear();
	          UILApplication.sharedItems.clear();
	          UILApplication.getInstance().finishAllActivities();
	          Intent intent = new Intent(activity, LoginActivity.class);
	          activity.startActivity(intent);
	          activity.slideTransition();
	          break;
		  case 2:
			  SettingActivity.cachedContacts = activity.dataLoader.contacts;
			  break;
		  case 3:
			 try{
			  // With wifiOnly set, the data is reloaded instead of shown. Otherwise used and total
			  // space are shown as "used/total".
			  if (UILApplication.wifiOnly) {
					activity.reloadData();
			  } else {
		        activity.spaceText.setText(FormatUtils.formatSize(activity.dataManager.usedSpace) + "/" + FormatUtils.formatSize(activity.dataManager.totalSpace));
			  }
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 break;
		  case 4:
			  try{
			  // Adds the loader's figures to the data manager's. Example: usedSpace 100 with
			  // totalCount 20 gives 120 on the left side, and totalSpace plus totalUsed gives the
			  // right side, both formatted by formatSize.
			  activity.spaceText.setText(FormatUtils.formatSize(activity.dataManager.usedSpace+activity.loader.totalCount)+"/"+FormatUtils.formatSize(activity.dataManager.totalSpace+activity.loader.totalUsed));
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			  break;
		  default:
		}	
	}
}
