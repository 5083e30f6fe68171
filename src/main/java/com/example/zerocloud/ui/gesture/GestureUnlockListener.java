/*
 * Handles pattern results on GestureActivity. A correct pattern marks the activity verified and
 * finishes through initDisplayMetrics. Each wrong one vibrates and raises errorCount, shows the
 * tries left, and on the fifth acts by mode. Mode 1 queues a background session reset; other modes
 * wipe saved credentials and go to login.
 */
package com.example.zerocloud.ui.gesture;

import com.example.zerocloud.view.gestureview.GestureLockListener;

class GestureUnlockListener implements GestureLockListener{
	
	final GestureActivity owner;
	
	GestureUnlockListener(GestureActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onVerifyResult(boolean correct) {
		
		if(correct){
			owner.verified = true;
			owner.initDisplayMetrics();
		}else{
			owner.vibrate(0);
			owner.errorCount ++;
			if(owner.mode == 1){
				//gesture setting
				if(owner.errorCount == 5){
					// Mode 1 clears the session through GestureResetCallback before logging out,
					// rather than only opening the login screen.
					owner.worker.enqueue(new GestureResetCallback(this));
				}
				else{
					owner.showErrorCount(5 - owner.errorCount);
				}
			}else{
				//setting activity or auto login
				if(owner.errorCount == 5){
					// Auto login, the saved password and the gesture password are wiped before
					// initLoading, so the fifth failure forces a full login.
					owner.store.setAutoLogin(false);
					owner.store.setPwd("");
					try{
						owner.store.setGpValue(owner.store.getUserId()+"", "");
					}catch(Exception ex){
						ex.printStackTrace();
					}
					owner.verified = true;
					owner.initLoading();
				}
				else{
					owner.showErrorCount(5 - owner.errorCount);
				}
			}
		}
	}

	@Override
	public void onPasswordInput(String psd) {
		
	}

	@Override
	public void onReset() {
		
	}

}
