/*
 * OK button of the verify dialog: a non-blank entry that equals the stored login password closes
 * the dialog, marks the activity verified and finishes through initDisplayMetrics. A wrong entry
 * shows an error toast and clears the field; a blank one asks for input. Only the blank check
 * trims, so a password typed with extra spaces does not match.
 */
package com.example.zerocloud.ui.gesture;

import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

class VerifyClickListener implements View.OnClickListener{

	final GestureActivity owner;
	
	VerifyClickListener(GestureActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		
		String password = owner.verifyInput.getText().toString();
		
		if(password != null && !"".equals(password.trim())){
			
			if(password.equals(owner.store.getPwd())){
				
				owner.verifyDialog.dismiss();
				owner.verified = true;
				owner.initDisplayMetrics();
				
			}
			else{
				ToastUtil.show(owner, "密码错误");
				owner.verifyInput.setText("");
			}
			
			
			
		}else{
			ToastUtil.show(owner, "请输入密码");
		}
		
	}

}
