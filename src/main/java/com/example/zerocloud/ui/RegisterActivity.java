/*
 * Collects an email, a password and its confirmation, a password hint, a six-character email code
 * and an optional activation code, then registers the account. Getting the code checks the network
 * and the email format, disables the button and enqueues SendCodeTask on the base-class worker.
 * startCountdown runs a java.util.Timer that fires CountdownTask2 once a second, starting from
 * countdown = 120. Submitting runs the checks in onClick in order, stops at the first failure with
 * a toast, and enqueues RegisterTask behind a loading dialog. The tasks and the handler are given
 * this activity, and its callback methods are package-visible and final.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.ui.thirdverify.OutputCerActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.EmailUtil;
import com.example.zerocloud.util2.FileOpener;
import com.example.zerocloud.util2.NetworkUtil;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.view.EmailAutoCompleteTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A java.util.Timer runs its tasks on its own background thread, not on the UI thread.
	 */
	Timer countdownTimer;

	private EmailAutoCompleteTextView emailInput;// 邮箱账号的输入框
	private EditText passwordInput;// 密码
	private EditText passwordAgainInput;// 确认密码
	private EditText promptInput;// 密码提示
	private EditText activationInput;// 激活码
	private EditText codeInput;// 验证码
	private Button backButton;// 返回
	TextView getCodeView;// 获取验证码
	private TextView agreementView;// 协议
	private CheckBox consentBox;
	Button sendButton;// 确认注册
	DatabaseHelper session;
	PreferencesStore dataManager;
	String email; // 获得用户名
	String password; // 获得密码
	private String passwordAgain; // 获得确认密码
	String verifyCode; // 获得验证码
	String prompt; // 获得密码提示
	String activationCode;// 激活码
	/**
	 * Checked by both the code button and the register button before anything else.
	 */
	private boolean canRegister = true;
	/**
	 * Starts true.
	 */
	boolean agreed = true;

	View dialogView;
	private Dialog agreementDialog = null;

	ResultCode registerResult = null;

	private ViewGroup.LayoutParams layoutParams = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new SendCodeHandler(this);

	/**
	 * Seconds left in the resend countdown. Reset to 120 on each start.
	 */
	int countdown = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initViews() {
        session = UILApplication.databaseHelper;
        dataManager = UILApplication.storageHelper;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		dialogView = View.inflate(this, R.layout.dialog_xieyi, null);
		backButton = (Button) findViewById(R.id.btn_register_back);
		getCodeView = (TextView) findViewById(R.id.btn_register_getVercode);
		sendButton = (Button) findViewById(R.id.btn_register_send);
		consentBox = (CheckBox) findViewById(R.id.btn_register_consent);
		agreementView = (TextView) findViewById(R.id.tv_register_userAgreement);
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.edt_userName_email);
		promptInput = (EditText) findViewById(R.id.edt_register_prompt);
		passwordInput = (EditText) findViewById(R.id.edt_register_password);
		passwordAgainInput = (EditText) findViewById(R.id.edt_register_passwordAgain);
		codeInput = (EditText) findViewById(R.id.edt_register_vercode);
		activationInput = (EditText) findViewById(R.id.edt_register_activation);
		consentBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
		backButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		consentBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_back:
			finish();
			break;
		case R.id.btn_register_getVercode:
			if (!canRegister) {
				ToastUtil.show(this,"已达到注册上限，暂停注册");
				return;
			}
			if (NetworkUtil.isNetworkAvailable(this)) {
				email = emailInput.getText().toString();
				if (email.equals("")) {
					ToastUtil.show(this, "邮箱不能为空");
					return;
				}
				if (!EmailUtil.isValidEmail(email)) {
					ToastUtil.show(this, "邮箱格式不正确");
					return;
				}

				// A disabled view receives no clicks, so repeated taps cannot queue a second
				// SendCodeTask. Enabling it again is not done in this method.
				getCodeView.setEnabled(false);
                getCodeView.setTextColor(this.getResources().getColor(R.color.gp_blue_bg_light));
                worker.enqueue(new SendCodeTask(this));
			} else {
                ToastUtil.show(this, "网络未连接");
            }
			break;
		case R.id.btn_register_send:
			if (!canRegister) {
				ToastUtil.show(this, "已达到注册上限，暂停注册");
				return;
			}
			email = emailInput.getText().toString();
			verifyCode = codeInput.getText().toString();
			password = passwordInput.getText().toString();
			passwordAgain = passwordAgainInput.getText().toString();
			prompt = promptInput.getText().toString();
			activationCode = activationInput.getText().toString();
			// Checks run in this order and stop at the first failure, so a malformed address is
			// reported before its length. Example: a well-formed 33-character address passes the
			// format and space checks and then fails the length check.
			if (!EmailUtil.isValidEmail(email)) {
				ToastUtil.show(this, "邮箱格式不正确");
				return;
			}
			if (email.length() != email.trim().length()) {
				ToastUtil.show(this, "用户名不能有空格");
				return;
			}
			// Allowed length is 1 to 32 characters.
			if (email.length() == 0 || email.length() > 32) {
				ToastUtil.show(this, "用户名长度为0~32位");
				return;
			}
			if (password == null || password.equals("")){
                ToastUtil.show(this, "密码不能为空");
                return;
            }
            if (password.length() != password.trim().length()){
                ToastUtil.show(this, "密码不能有空格");
                return;
            }
			// Passwords shorter than 8 characters are rejected, so exactly 8 passes.
			if (password.length() < 8) {
				ToastUtil.show(this, "请输入大于8位的密码");
				return;
			}
			if (!password.equals(passwordAgain)){
				Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
				return;
            }
            // Requires exactly 6 characters of any kind.
            if (verifyCode == null || verifyCode.equals("") || verifyCode.length() != 6){
                ToastUtil.show(this, "请输入6位验证码");
                return;
            }
            if (prompt.equals("") || prompt == null) {
                ToastUtil.show(this, "请输入密码提示");
				return;
            }
			// The activation code may be empty, but it may not have leading or trailing spaces.
			if (activationCode.trim().length() != activationCode.length()) {
				ToastUtil.show(this, "激活码不能包含空格");
				return;
			}
			if (activationCode.trim() == null) {
				activationCode = "";
			}
			if (!agreed) {
				ToastUtil.show(this, "请先同意注册协议");
				return;
			}
			// The dialog is shown and the button disabled before the expiry check. On expiry both
			// are undone, so the user can fetch a new code and submit again.
			loadingDialog.setProgressText("正在注册...");
			loadingDialog.show();
            sendButton.setEnabled(false);
			if (UILApplication.session.isVerifyCodeExpired()) {
				loadingDialog.dismiss();
				sendButton.setEnabled(true);
				ToastUtil.show(this, "邮箱验证码已过期，请重新获取");
				return;
			}
            worker.enqueue(new RegisterTask(this));
			break;
		case R.id.tv_register_userAgreement:
			// If opening the asset throws, ins stays null and is still passed to FileOpener.
			InputStream ins = null;
			try {
				ins = this.getAssets().open("protocal.doc");
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOpener.open(this, ins, "protocal.doc");
			break;
		}
	}

	/**
	 * Stops the countdown so it no longer fires after finish, and opens OutputCerActivity. It sets
	 * RESULT_OK, which makes RegistForActivity finish too.
	 */
	final void onRegisterSuccess() {
		stopCountdown();
		startActivity(new Intent(this, OutputCerActivity.class));
		slideTransition();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Opens the server choice screen without finishing, so going back returns to the filled-in
	 * form.
	 */
	final void onServiceNotSet() {
		// 尚未设定云服务
		startActivity(new Intent(this, ChoiceServerActivity.class));
		slideTransition();
	}

	/**
	 * Cancels any running timer first, so only one countdown ticks. The first tick is immediate
	 * (delay 0), and the rest follow every 1000 ms.
	 */
	final void startCountdown() {
		countdown = 120;
        getCodeView.setEnabled(false);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask2(this), 0L, 1000L);
	}

	/**
	 * Does nothing when no countdown was started. A cancelled Timer cannot be scheduled again,
	 * which is why startCountdown always creates a new one.
	 */
	final void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}
}
