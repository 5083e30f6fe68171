/*
 * Queued on GestureActivity's worker after the fifth wrong pattern in mode 1: clears the session
 * and prints any failure. Then it posts GestureResetTask to handler5 so the stored credentials are
 * wiped and the user is logged out.
 */
package com.example.zerocloud.ui.gesture;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.ui.BackgroundTask;

/**
 * 手势设置页验证连续五次失败的处理
 *
 */
class GestureResetCallback implements BackgroundTask{

	final GestureUnlockListener owner;
	
	GestureResetCallback(GestureUnlockListener owner){
		this.owner = owner;
	}
	
	@Override
	public void execute() {
		
		try{
			UILApplication.session.clearSession();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		owner.owner.handler5.post(new GestureResetTask(this));
	}

}
