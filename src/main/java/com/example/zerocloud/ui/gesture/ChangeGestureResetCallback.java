/*
 * Queued on the activity's worker after the fifth wrong old pattern: clears the session and prints
 * any failure. Then it posts ChangeGestureResetTask to handler4 so the stored credentials are
 * wiped and the user is logged out.
 */
package com.example.zerocloud.ui.gesture;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * 修改手势密码时连续五次失败的处理
 *
 */
class ChangeGestureResetCallback implements BackgroundTask{

	final ChangeGestureListener owner;
	
	ChangeGestureResetCallback(ChangeGestureListener owner){
		this.owner = owner;
	}
	
	@Override
	public void execute() {
		
		try{
			UILApplication.session.clearSession();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		owner.owner.handler4.post(new ChangeGestureResetTask(this));
	}

}
