/*
 * Runs from ChangeGesturePwd's handler after the session is cleared: turns off auto login and
 * blanks the saved login password, the failure count and the user's gesture password. Then it
 * calls logoutAndLogin; owner.owner.owner reaches the ChangeGesturePwd activity.
 */
package com.example.zerocloud.ui.gesture;

class ChangeGestureResetTask implements Runnable{

	final ChangeGestureResetCallback owner;
	
	ChangeGestureResetTask(ChangeGestureResetCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		owner.owner.owner.store.setAutoLogin(false);
		owner.owner.owner.store.setPwd("");
		owner.owner.owner.store.setCountValue(owner.owner.owner.store.getUserId() + "", 0);
		
		try{
			
			owner.owner.owner.store.setGpValue(owner.owner.owner.store.getUserId()+"", "");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		
		owner.owner.owner.logoutAndLogin();
		
	}

}
