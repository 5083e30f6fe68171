/*
 * Security settings menu. On creation it reads from the shared preference store whether a second
 * password exists and whether a value is stored under the user ID. It shows these as the state
 * text and the lock icon. Clicks open the password, email and gesture screens. Certificate export
 * goes through SecondPwdActivity first when no second password is set. onActivityResult refreshes
 * the lock state after the gesture screen and opens export after a successful password setup.
 */
package com.example.zerocloud.ui.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ModifyPwdActivity;
import com.example.zerocloud.ui.gesture.Gesture;

public class SafeActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private TextView changePwdText;
	private LinearLayout changePwdLayout;
	private LinearLayout secondPwdLayout;
	private LinearLayout bindEmailLayout;
	private LinearLayout gestureLayout;
	private LinearLayout outputLayout;
	private ImageView pwdStateIcon;
	private TextView pwdStateText;
	private TextView stateText;
	/**
	 * Mirrors the store's hasSecondPwd at start and takes the returned result after
	 * SecondPwdActivity reports success. It gates both the second-password entry and export.
	 */
	boolean secondPwdSet = false;
	private AccountManager session;
	private PreferencesStore safeSettings;
	DatabaseHelper certificateStore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		session = UILApplication.session;
		safeSettings = UILApplication.storageHelper;
		certificateStore = UILApplication.databaseHelper;
		backButton = (Button) findViewById(R.id.back);

		changePwdLayout = (LinearLayout) findViewById(R.id.setting_change_pwd);
		changePwdText = (TextView) findViewById(R.id.setting_change_pwd_text);
		bindEmailLayout = (LinearLayout) findViewById(R.id.setting_modify_bindemail);
		outputLayout = (LinearLayout) findViewById(R.id.setting_output);
		secondPwdLayout = (LinearLayout) findViewById(R.id.setting_secondpwd);
		gestureLayout = (LinearLayout) findViewById(R.id.setting_gesture);
		pwdStateIcon = (ImageView) findViewById(R.id.setting_pwdstate_iv);
		pwdStateText = (TextView) findViewById(R.id.setting_pwdstate_tv);
		stateText = (TextView) findViewById(R.id.setting_state);

		backButton.setOnClickListener(this);
		changePwdLayout.setOnClickListener(this);
		bindEmailLayout.setOnClickListener(this);
		outputLayout.setOnClickListener(this);
		secondPwdLayout.setOnClickListener(this);
		gestureLayout.setOnClickListener(this);
		// secondPwdSet drives stateText, while the lock icon is driven separately by whether
		// loadSecondPwd returns a non-empty value.
		secondPwdSet = safeSettings.hasSecondPwd();
		String secondPwd = loadSecondPwd();
		if (secondPwd.equals("")) {
			updatePwdState(false);
		} else {
			updatePwdState(true);
		}
		if (secondPwdSet) {
			stateText.setEnabled(true);
		} else {
			stateText.setEnabled(false);
		}
		// When wifiOnly is set, the change-password row is relabelled to name the second-level
		// password.
		if (UILApplication.wifiOnly) {
			changePwdText.setText("修改二级密码");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_change_pwd:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			slideTransition();
			break;
		case R.id.setting_modify_bindemail:
			startActivity(new Intent(this, ModifyBindEmailActivity.class));
			slideTransition();
			break;
		case R.id.setting_gesture:
			startActivityForResult(
					new Intent(getApplicationContext(), Gesture.class), 1);
			slideTransition();
			break;
		case R.id.setting_secondpwd:
			// Opens only when a second password exists, passing true so SecondPwdActivity runs in
			// modify mode; otherwise the click does nothing.
			if (secondPwdSet) {
				Intent intent = new Intent(getApplicationContext(),
						SecondPwdActivity.class);
				intent.putExtra("secondPwd", secondPwdSet);
				startActivityForResult(intent, 2);
				slideTransition();
			}
			break;
		case R.id.setting_output:
			if (secondPwdSet) {
				openCertificateOutput();
			} else {
				// Without a second password, export first opens SecondPwdActivity in create mode
				// under request code 2, and export then continues from onActivityResult.
				Intent intent = new Intent(getApplicationContext(),
						SecondPwdActivity.class);
				intent.putExtra("secondPwd", secondPwdSet);
				startActivityForResult(intent, 2);
				slideTransition();
			}
			break;
		}
	}

	private void openCertificateOutput() {
		Intent intent = new Intent(getApplicationContext(),
				CertificateOutputActivity.class);
		intent.putExtra("safe", 1);
		startActivity(intent);
		slideTransition();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the gesture screen. Its outcome is re-read from storage rather than taken
		// from the result intent.
		if (requestCode == 1) {
			String gesture = loadSecondPwd();
			if (gesture.equals("")) {
				updatePwdState(false);
			} else {
				updatePwdState(true);
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// Only the first successful setup opens export. The user object's flag is set to
				// true, while secondPwdSet takes the returned "result" extra, which is false if
				// absent.
				if (!secondPwdSet) {
					secondPwdSet = data
							.getBooleanExtra("result", false);
					session.getCurrentUser().secondPwdSet = true;
					stateText.setEnabled(true);
					openCertificateOutput();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String loadSecondPwd() {
		// Looks up the stored value under the user ID converted to a string. Callers treat an
		// empty string as not enabled.
		String secondPwd = safeSettings.getGpValue(String.valueOf(
				safeSettings.getUserId()));
		return secondPwd;
	}

	public void updatePwdState(boolean enabled) {
		if (enabled) {
			pwdStateText.setText("已开启");
			pwdStateIcon.setImageResource(R.drawable.locked);
		} else {
			pwdStateText.setText("未开启");
			pwdStateIcon.setImageResource(R.drawable.unlock);
		}
	}
}
