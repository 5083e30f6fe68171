/*
 * Handles gesture input on ChangeGesturePwd in two phases: first it checks the old pattern, then,
 * while settingMode is true, it collects the new pattern twice. A correct old pattern resets the
 * stored failure count and switches the view into setting mode. A wrong one raises the owner's
 * errorCount, and reaching 5 queues ChangeGestureResetCallback.
 */
package com.example.zerocloud.ui.gesture;

import android.widget.Toast;

import com.example.zerocloud.R;
import com.example.zerocloud.view.gestureview.GestureLockListener;

class ChangeGestureListener implements GestureLockListener{

	final ChangeGesturePwd owner;
	
	ChangeGestureListener(ChangeGesturePwd owner){
		this.owner = owner;
	}
	
	@Override
	public void onVerifyResult(boolean correct) {
		
		if(correct){
			owner.store.setCountValue(owner.store.getUserId() + "", 0);
			owner.hintText.setTextColor(owner.getResources().getColor(R.color.textgrey));
			owner.hintText.setText("请输入新手势密码");
			owner.gestureView.setIsSetting(true);
			owner.settingMode = true;
		}else{
			owner.errorCount ++;
			// errorCount starts from the count persisted in onCreate, so a stored 3 means the
			// second wrong pattern in this session reaches 5.
			if(owner.errorCount == 5){
				owner.worker.enqueue(new ChangeGestureResetCallback(this));
			}
			else{
				// Passes the tries left, e.g. 5 - 2 = 3, and showErrorCount persists the new
				// count.
				owner.showErrorCount(5 - owner.errorCount);
			}
			owner.vibrate(0);
		}
	}

	@Override
	public void onPasswordInput(String psd) {
		if(owner.settingMode){
			
			// Patterns shorter than 6 are refused without touching newPassword, so the user stays
			// on the same entry step.
			if(psd.length() < 6){
				Toast.makeText(owner, "长度不够", Toast.LENGTH_SHORT).show();
			}else if(owner.newPassword == null){
				owner.newPassword = psd;
				Toast.makeText(owner, "请再次输入密码", Toast.LENGTH_SHORT).show();
				
			}else if(psd.equals(owner.newPassword)){
				try{
					owner.store.setGpValue(owner.store.getUserId()+"", owner.newPassword);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				owner.gestureView.setKey(owner.newPassword);
				owner.passwordChanged = true;
				owner.onBackPressed();
			}else{
				
				// On a mismatch the first entry is dropped, so the next pattern counts as a new
				// first entry.
				owner.newPassword = null;
				owner.gestureView.reset();
				Toast.makeText(owner, "密码不一致，重新输入密码", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onReset() {
		
	}

}
