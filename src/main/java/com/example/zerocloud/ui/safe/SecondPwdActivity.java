/*
 * Screen that sets or changes the second password. The "secondPwd" extra chooses between two
 * modes. Modify mode shows the old-password row, and create mode first shows an explanatory
 * dialog. Completing checks the inputs, shows the loading dialog and queues CertVerifyTask, and
 * ResultHandler receives later messages through the handler field. Fields without private are
 * shared with those classes.
 */
package com.example.zerocloud.ui.safe;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.ui.BaseActivity;

public class SecondPwdActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button backButton;
	private LinearLayout oldPwdLayout;
	private TextView completeView;
	private EditText oldPwdInput;
	private EditText confirmPwdInput;
	private EditText newPwdInput;
	/**
	 * Starts empty, so in create mode, which never reads the old-password field, oldPwd stays "".
	 */
	String oldPwd = "";
	private String confirmPwd;
	String newPwd;
	AccountManager session;
	PreferencesStore safeSettings;
	private boolean isModify;
	View dialogView;
	Button dialogOkButton;
	Dialog tipDialog;
	TextView tipTitle;
	TextView tipLine1;
	TextView tipLine2;
	Handler handler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondpwd);
		initViews();
		// A missing extra means create mode.
		isModify = getIntent().getBooleanExtra("secondPwd", false);
		if (isModify) {
			oldPwdLayout.setVisibility(View.VISIBLE);
		} else {
			showTipDialog();
		}
	}

	private void initViews() {
		session = UILApplication.session;
		safeSettings = UILApplication.storageHelper;
		backButton = (Button) findViewById(R.id.back);
		completeView = (TextView) findViewById(R.id.complete);
		oldPwdInput = (EditText) findViewById(R.id.second_oldpwd);
		oldPwdLayout = (LinearLayout) findViewById(R.id.layout);
		newPwdInput = (EditText) findViewById(R.id.second_newpwd);
		confirmPwdInput = (EditText) findViewById(R.id.second_newpwd2);
		backButton.setOnClickListener(this);
		completeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.complete:
			if (isModify) {
				// Inputs are trimmed before checking, so surrounding spaces don't count toward the
				// 8-character minimum. Checks run in order: old, new, confirm, then equality. The
				// first failure shows its toast and returns, so nothing is queued.
				oldPwd = oldPwdInput.getText().toString().trim();
				if (oldPwd == null || oldPwd.equals("") || oldPwd.length() < 8) {
					ToastUtil.showToast(this, "原密码长度不够");
					return;
				}
			}
			newPwd = newPwdInput.getText().toString().trim();
			confirmPwd = confirmPwdInput.getText().toString().trim();
			if (newPwd == null || newPwd.equals("") || newPwd.length() < 8) {
				ToastUtil.showToast(this, "新密码长度不够");
				return;
			}
			if (confirmPwd == null || confirmPwd.equals("")
					|| confirmPwd.length() < 8) {
				ToastUtil.showToast(this, "确认密码长度不够");
				return;
			}
			// Equality is checked only after both lengths pass. For example "abcdefgh" and
			// "abcdefgi" reach this check and fail it.
			if (!newPwd.equals(confirmPwd)) {
				ToastUtil.showToast(this, "密码不一致");
				return;
			}
			// Only the progress text differs between modes; the same task is queued either way.
			if (isModify) {
				loadingDialog.setProgressText("正在修改...");
			} else {
				loadingDialog.setProgressText("正在设置...");
			}
			loadingDialog.show();
			worker.enqueue(new CertVerifyTask(this));
			break;
		}
	}

	private void showTipDialog() {
		// The dialog is built once and reused, so later calls only show it again.
		if (tipDialog == null) {
			tipDialog = new Dialog(this, R.style.FullHeightDialog);
			// Touching outside the dialog does not dismiss it.
			tipDialog.setCanceledOnTouchOutside(false);
			dialogView = View.inflate(this, R.layout.dialog_default, null);
			tipDialog.setContentView(dialogView);
			tipTitle = (TextView) dialogView
					.findViewById(R.id.dialog_default_content);
			tipLine1 = (TextView) dialogView
					.findViewById(R.id.dialog_default_content1);
			tipLine2 = (TextView) dialogView
					.findViewById(R.id.dialog_default_content2);
			dialogOkButton = (Button) dialogView
					.findViewById(R.id.dialog_default_ok);
			String content = "";
			// The two branches differ only in which password the second and third lines name: the
			// second-level password here, the login password otherwise.
			if (UILApplication.wifiOnly) {
				content = "<font color='#4B9FFA' >证书密码</font>" + "用于保护您的"
						+ "<font color='#4B9FFA'>证书</font>" + "安全";
				String content2 = "<font color='#4B9FFA'>证书</font>" + "可重置"
						+ "<font color='#4B9FFA'>二级密码</font>";
				String content3 = "<font color='#4B9FFA' >证书密码</font>"
						+ "不要与" + "<font color='#4B9FFA'>二级密码</font>" + "相同";
				tipTitle.setText(Html.fromHtml(content));
				tipLine1.setText(Html.fromHtml(content2));
				tipLine2.setText(Html.fromHtml(content3));
			} else {
				content = "<font color='#4B9FFA' >证书密码</font>" + "用于保护您的"
						+ "<font color='#4B9FFA'>证书</font>" + "安全";
				String content2 = "<font color='#4B9FFA'>证书</font>" + "可重置"
						+ "<font color='#4B9FFA'>登录密码</font>";
				String content3 = "<font color='#4B9FFA' >证书密码</font>"
						+ "不要与" + "<font color='#4B9FFA'>登录密码</font>" + "相同";
				tipTitle.setText(Html.fromHtml(content));
				tipLine1.setText(Html.fromHtml(content2));
				tipLine2.setText(Html.fromHtml(content3));
			}
			dialogOkButton
					.setOnClickListener(new DismissClickListener(this));
		}
		tipDialog.show();
	}
}
