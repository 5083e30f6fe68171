/*
 * Screen for binding or changing the account email. Requesting a code validates the address,
 * disables the button and queues BindEmailCodeTask. BindEmailHandler then sets codeSent and starts
 * a 120-second Timer, and each CountdownTask tick, routed through the handler, updates the button
 * label. Submitting checks both codes and queues ModifyEmailTask, whose result returns to the same
 * handler. Fields without private are read and written by those task, timer and handler classes.
 */
package com.example.zerocloud.ui.safe;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.packet.NamePacket;
import com.example.zerocloud.util2.EmailUtil;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.view.EmailAutoCompleteTextView;

import java.util.Timer;

public class ModifyBindEmailActivity extends BaseActivity implements View.OnClickListener {
	private EmailAutoCompleteTextView newEmailInput;
	private TextView oldEmailText;
	private EditText oldCodeInput;
	private EditText newCodeInput;
	private Button backButton;
	AccountManager session;
	TextView getCodeView;
	private TextView okView;
	NamePacket codeRequest;
	Timer countdownTimer;
	/**
	 * Reset to 120 by startCountdown before every run; CountdownTask decrements it on the timer
	 * thread.
	 */
	int countdown = 120;
	String newCode;
	String oldCode;
	String email;
	Handler handler = new BindEmailHandler(this);
	/**
	 * Set true only by the handler after a code request succeeds; submitChange refuses to proceed
	 * until then.
	 */
	boolean codeSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_bindemail);
		initViews();
	}

	private void initViews() {
		session = UILApplication.session;
		backButton = (Button) findViewById(R.id.back);
		okView = (TextView) findViewById(R.id.ok);
		oldEmailText = (TextView) findViewById(R.id.modify_bindemai_old);
		newEmailInput = (EmailAutoCompleteTextView) findViewById(R.id.modify_bindemai_current);
		getCodeView = (TextView) findViewById(R.id.modify_bindemai_getcode);
		oldCodeInput = (EditText) findViewById(R.id.modify_bindemai_old_code);
		newCodeInput = (EditText) findViewById(R.id.modify_bindemai_current_code);
		backButton.setOnClickListener(this);
		okView.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		String current_email = session.getCurrentUser().email;
		// With no bound email, the old-email row and old-code field are left as the layout defines
		// them; only a bound email makes them visible.
		if (current_email == null || current_email.equals("")) {
		} else {
			oldEmailText.setVisibility(View.VISIBLE);
			oldEmailText.setText(current_email);
			oldCodeInput.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			submitChange();
			break;
		case R.id.modify_bindemai_getcode:
			requestCode();
			break;
		}
	}

	private void requestCode() {
		email = newEmailInput.getText().toString();
		if (email.equals("")) {
			ToastUtil.showToast(this, "邮箱不能为空");
		} else if (!EmailUtil.isValid(email)) {
			ToastUtil.showToast(this, "邮箱格式不正确");
		} else {
			// The button stays disabled until the handler re-enables it, either on an error or
			// when the countdown reaches 0.
			getCodeView.setEnabled(false);
			getCodeView.setTextColor(getResources().getColor(
					R.color.gp_blue_bg_light));
			worker.enqueue(new BindEmailCodeTask(this));
		}
	}

	private void submitChange() {
		oldCode = oldCodeInput.getText().toString();
		newCode = newCodeInput.getText().toString();
		// An empty old code is accepted, but a non-empty one must be exactly 6 characters. For
		// example "" passes, while "12345" is rejected with the old-code toast.
		if (oldCode == null || "".equals(oldCode) || oldCode.length() == 6) {
			if (newCode == null || "".equals(newCode) || newCode.length() != 6) {
				ToastUtil.showToast(this, "请输入6位新邮箱验证码");
				return;
			}
			if (codeSent == false) {
				ToastUtil.showToast(this, "验证码无效！");
				return;
			}
			loadingDialog.setProgressText("正在修改...");
			loadingDialog.show();
			worker.enqueue(new ModifyEmailTask(this));
		} else {
			ToastUtil.showToast(this, "请输入6位原邮箱验证码");
			return;
		}
	}

	final void startCountdown() {
		countdown = 120;
		if (countdownTimer != null)
			countdownTimer.cancel();
		countdownTimer = new Timer();
		// The first tick runs immediately, then one runs every 1000 ms.
		countdownTimer
				.schedule(new CountdownTask(this), 0, 1000);
	}

	final void stopCountdown() {
		if (countdownTimer != null)
			countdownTimer.cancel();
	}
}
