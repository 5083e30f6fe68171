/*
 * Resets the certificate password for an account whose id, certificate bytes and uuid arrive as
 * Intent extras. validateInput checks the certificate password, the new password, its confirmation
 * and the hint in a fixed order and toasts the first failure. Only when all of them pass does it
 * queue ResetPwdFlowTask. The other public methods each queue one task that receives only this
 * activity, so inputs and intermediate results such as certData, accountInfo and userData travel
 * through package-visible fields. showTipDialog explains what the certificate password protects,
 * and onResetSuccess ends on MainActivity.
 */
package com.example.zerocloud.ui.thirdverify;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.packet.StringBytesPacket;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.ui.BaseActivity;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    AccountManager session;
    PreferencesStore appState;
    DatabaseHelper appConfig;
    private Button backButton;
    private TextView resetView;
    private TextView idView;
    private EditText certPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private EditText hintInput;
    public static Bitmap certBitmap;
    String account;
    byte[] certificate;
    String uuid;
    String certPwd;
    String newPwd;
    private String confirmPwd;
    String hint;
    StringBytesPacket certData;
    public ChunkStatePacket userData;
    TimestampPacket accountInfo;

    Dialog dialog;
    Button dialogOkButton;
    TextView dialogLine1;
    TextView dialogLine2;
    TextView dialogTitle;
    View dialogView;

    Handler handler = new ResetPwdHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        // initViews must run before the extras are read, because idView is assigned only there and
        // is used at the end of onCreate.
        initViews();
        final Intent in = getIntent();
        // getStringExtra and getByteArrayExtra return null for a missing extra, so account,
        // certificate and uuid may be null.
        account = in.getStringExtra("account");
        certificate = in.getByteArrayExtra("cer");
        uuid = in.getStringExtra("uuid");
        idView.setText(account);
    }

    private void initViews() {

        session = UILApplication.session;
        appState = UILApplication.storageHelper;
        appConfig = UILApplication.databaseHelper;
        backButton = (Button) findViewById(R.id.back);
        resetView = (TextView) findViewById(R.id.reset);
        idView = (TextView) findViewById(R.id.resetpwd_id);
        certPwdInput = (EditText) findViewById(R.id.resetpwd_cPwd);
        newPwdInput = (EditText) findViewById(R.id.resetpwd_nPwd);
        confirmPwdInput = (EditText) findViewById(R.id.resetpwd_nPwd2);
        hintInput = (EditText) findViewById(R.id.resetpwd_hint);
        backButton.setOnClickListener(this);
        resetView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reset:
                validateInput();
                break;
            default:
                break;
        }
    }

    private void validateInput() {
        certPwd = certPwdInput.getText().toString();
        newPwd = newPwdInput.getText().toString();
        confirmPwd = confirmPwdInput.getText().toString();
        hint = hintInput.getText().toString();
        // The checks run in this order and stop at the first failure. The certificate password
        // must be non-blank and at least 8 characters, counted before trimming, so "   abcde" (8
        // characters) passes while "abcdefg" (7) shows 证书密码长度不够.
        if (certPwd == null || "".equals(certPwd.trim())
                || certPwd.length() < 8) {
            ToastUtil.show(this, "证书密码长度不够");
        } else if (newPwd == null || "".equals(newPwd.trim())) {
            ToastUtil.show(this, "请填写新密码");
        } else if (confirmPwd == null || "".equals(confirmPwd.trim())) {
            ToastUtil.show(this, "请确认新密码");
        } else if (newPwd.length() < 8) {
            ToastUtil.show(this, "请输入大于8位的密码");
        } else if (hint == null || "".equals(hint.trim())) {
            ToastUtil.show(this, "请填写提示信息");
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtil.show(this, "密码不一致");
        } else {
            resetCertPwd();
        }
    }

    private void resetCertPwd() {
        // The task receives only this activity, so the values stored in validateInput reach it
        // through the fields.
        worker.enqueue(new ResetPwdFlowTask(this));
    }

    final void showTipDialog() {
        // The dialog is built once and reused: later calls only show the existing dialog, so the
        // wording chosen by wifiOnly is fixed at the first call.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.FullHeightDialog);
            // Touching outside does not close the dialog, which leaves the OK button and the Back
            // key.
            dialog.setCanceledOnTouchOutside(false);
            dialogView = View.inflate(this, R.layout.dialog_default, null);
            dialog.setContentView(dialogView);
            dialogTitle = (TextView) dialogView
                    .findViewById(R.id.dialog_default_content);
            dialogLine1 = (TextView) dialogView
                    .findViewById(R.id.dialog_default_content1);
            dialogLine2 = (TextView) dialogView
                    .findViewById(R.id.dialog_default_content2);
            dialogOkButton = (Button) dialogView
                    .findViewById(R.id.dialog_default_ok);

            // wifiOnly selects which password the certificate is said to reset: 二级密码 in that mode,
            // 登录密码 otherwise. The title is the same in both branches, and only the two content
            // lines differ.
            if (UILApplication.wifiOnly) {
                final String title = "<font color='#4B9FFA' >" + "证书密码"
                        + "</font>" + "用于保护您的" + "<font color='#4B9FFA'>"
                        + "证书" + "</font>" + "安全";

                final String content1 = "<font color='#4B9FFA'>" + "证书" + "</font>"
                        + "可重置" + "<font color='#4B9FFA'>" + "二级密码" + "</font>";

                final String content2 = "<font color='#4B9FFA' >" + "证书密码"
                        + "</font>" + "不要与" + "<font color='#4B9FFA'>"
                        + "二级密码" + "</font>" + "相同";
                // Html.fromHtml turns the font tags into coloured spans, so the key terms stand
                // out from the surrounding text.
                dialogTitle.setText(Html.fromHtml(title));
                dialogLine1.setText(Html.fromHtml(content1));
                dialogLine2.setText(Html.fromHtml(content2));
            } else {
                final String title = "<font color='#4B9FFA' >" + "证书密码"
                        + "</font>" + "用于保护您的" + "<font color='#4B9FFA'>"
                        + "证书" + "</font>" + "安全";

                final String content1 = "<font color='#4B9FFA'>" + "证书" + "</font>"
                        + "可重置" + "<font color='#4B9FFA'>" + "登录密码" + "</font>";

                final String content2 = "<font color='#4B9FFA' >" + "证书密码"
                        + "</font>" + "不要与" + "<font color='#4B9FFA'>"
                        + "登录密码" + "</font>" + "相同";

                dialogTitle.setText(Html.fromHtml(title));
                dialogLine1.setText(Html.fromHtml(content1));
                dialogLine2.setText(Html.fromHtml(content2));
            }

            dialogOkButton
                    .setOnClickListener(new ResetPwdCancelListener(this));
        }
        dialog.show();
    }

    public void login(final String account, final boolean password) {
        loadingDialog.setProgressText("登录中...");
        loadingDialog.show();
        // The account and the boolean are handed to the task at construction; later steps get only
        // this activity.
        worker.enqueue(new ResetPwdSubmitTask(this, account, password));
    }

    public void connect() {
        Log.e("data", "connect");
        worker.enqueue(new ResetPwdLoginTask(this));
    }

    public void loadAccountInfo(long threeLoginTime) {
        // accountInfo is set before the enqueue because the queued task receives only this
        // activity.
        accountInfo = new TimestampPacket(threeLoginTime);
        worker.enqueue(new ResetPwdVerifyTask(this));
    }

    public void loadCertificate() {
        worker.enqueue(new ResetPwdFetchTask(this));
    }

    public void loadUserData() {
        worker.enqueue(new ResetPwdActivateTask(this));
    }

    final void onResetSuccess() {
        // Calling finish after starting MainActivity keeps Back from returning to the reset form.
        startActivity(new Intent(this, MainActivity.class));
        slideTransition();
        finish();
    }
}
