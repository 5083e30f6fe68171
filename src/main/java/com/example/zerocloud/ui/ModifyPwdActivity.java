/*
 * Runs the password-change form, picking one of two layouts from UILApplication.wifiOnly. Tapping
 * OK copies the four inputs into package-private fields and checks them in a fixed order, stopping
 * at the first failure with a toast. When all checks pass, it shows loadingDialog and queues a
 * ModifyPwdTask that receives only this activity, so the task can reach the values only through
 * those fields. logoutLocal only resets two shared flags.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.ToastUtil;

/**
 * 修改密码
 */
@SuppressLint("NewApi") 
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private EditText hintInput;
	private TextView okText;
	private Button backButton;
	String oldPwdText;
	String newPwdText;
	private String confirmPwdText;
	String hintText;
	AccountManager accountManager;
	private ServerApiClient accountData;
	PreferencesStore appSettings;
	Handler handler = new ModifyPwdHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

                // The region layout is used after a register/login link has set wifiOnly; tapping
                // register on the login screen clears it.
                if (UILApplication.wifiOnly) {
                    setContentView(R.layout.modify_pwd_region);
                } else {
                    setContentView(R.layout.modify_pwd);
                }
                
	    initViews();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void initViews() {

		accountManager = UILApplication.session;
		accountData = accountManager.getApiClient();
		appSettings = UILApplication.storageHelper;

		oldPassword = (EditText) findViewById(R.id.modify_oldpwd);
		newPassword = (EditText) findViewById(R.id.modify_newpwd);
		confirmPassword = (EditText) findViewById(R.id.modify_newpwd2);
		hintInput = (EditText) findViewById(R.id.modify_hint);
		okText = (TextView) findViewById(R.id.modify_ok);
		
		// The password variation combined with the text class masks what is typed; the hint field
		// keeps the input type from its layout.
		oldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);  
		newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);  
		confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);  

		backButton = (Button) findViewById(R.id.modify_back);
		okText.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.modify_back:
			finish();
			break;

		case R.id.modify_ok:
			oldPwdText = oldPassword.getText().toString();
			newPwdText = newPassword.getText().toString();
			confirmPwdText = confirmPassword.getText().toString();
			hintText = hintInput.getText().toString();

			// The old password gets only a length check here, at least 8 characters, so "abc1234"
			// (7 characters) is rejected.
			if (oldPwdText.length() < 8) {

				ToastUtil.showToast(this, "原密码长度不符合");
				return;
			}

			if (newPwdText == null || newPwdText.equals("")) {
				ToastUtil.showToast(this, "新密码不能为空");
				return;
			}

			// Checks run in order (empty, length, match, differs from old, hint), so only the
			// first problem is reported; e.g. a 7-character new password is flagged before any
			// confirmation mismatch.
			if (newPwdText.length() < 8) {
				ToastUtil.showToast(this, "请输入大于八位的密码");
				return;
			}

			if (!newPwdText.equals(confirmPwdText)) {
				ToastUtil.showToast(this, "密码不一致");
				return;
			}

			// Runs after the match check, so a new password equal to the old one is caught here
			// even when the confirmation is typed correctly.
			if (oldPwdText.equals(newPwdText)) {
				ToastUtil.showToast(this, "新密码不可以与旧密码相同");
				return;
			}

			if (hintText.equals("") || hintText == null) {
				ToastUtil.showToast(this, "请输入密码提示");
				return;
			}
			loadingDialog.setProgressText("正在修改...");
			loadingDialog.show();
			// The task receives only this activity, so it reaches the entered values through
			// oldPwdText, newPwdText and hintText.
			worker.enqueue(new ModifyPwdTask(this));
			break;
		}
	}

	final void logoutLocal() {
		// 本地注销，不连服务器
		UILApplication.offlineMode = false;
		// Stored settings are not touched; only the offline flag and MyService.started are reset.
		MyService.started = false;
	}
}
