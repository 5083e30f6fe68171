/*
 * Background job that asks the list fragment's current user to load files for savedIds, and
 * reports only a failure to the UI handler.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class FileLoadTask implements BackgroundTask {
	
	final Fragment_list listFragment ; 
	
	FileLoadTask(Fragment_list listFragment){
		this.listFragment = listFragment;
	}

	@Override
	public void execute() {
		ResultCode result = null;
		try {
			result = listFragment.currentUser.loadFiles( listFragment.savedIds );
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception leaves result null, which also fails this check. The failure message
		// carries what=-1 with the code, or null, in obj, and success sends nothing.
		if( result!=ResultCode.SUCCESS ){
        		Message msg = new Message();
			msg.obj = result;
			msg.what = -1;
			listFragment.uiHandler.sendMessage(msg);
		}
	}
	}
