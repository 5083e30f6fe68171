/*
 * Click handler for the verification dialog. A blank entry only shows a prompt toast. Otherwise
 * the entry is compared with the stored password: a match closes the dialog and opens the password
 * manager, and a mismatch shows an error toast.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;

import com.example.zerocloud.ui.pwdmanager.PwdManagerActivity;
import com.example.zerocloud.util2.ToastUtil;

class PasswordCheckListener implements View.OnClickListener {
    
    final SettingActivity activity;
    
	PasswordCheckListener(SettingActivity a){
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		String pass = activity.verifyEdit.getText().toString();
		// The blank check uses trim, but the comparison below uses the untrimmed text, so leading
		// or trailing spaces make a match fail.
		if (pass != null && !"".equals(pass.trim())) {
			if (pass.equals(activity.settingsStore.getPwd())) {
				activity.verifyDialog.dismiss();
				Intent intent = new Intent(activity.getApplicationContext(), PwdManagerActivity.class);
				activity.startActivity(intent);
				activity.slideTransition();
			} else {
				ToastUtil.show(activity,"密码错误");
			}
			// The field is emptied after every non-blank attempt, whether it matched or not.
			activity.verifyEdit.setText("");
		} else {
			ToastUtil.show(activity,"请输入密码");
		}	
	}	
}
