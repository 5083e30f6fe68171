/*
 * Form for setting a second password along with a hint. submitPwd validates the two password
 * fields and the hint and toasts the first problem it finds. When every check passes it shows a
 * loading dialog and queues SetPwdSubmitTask, which receives only this activity, so the entered
 * values are left in pwd and hint for it. onSetSuccess moves on to OutputCerActivity, where
 * certificate export begins.
 */
package com.example.zerocloud.ui.thirdverify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.ui.BaseActivity;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView okView;
    private EditText pwdInput;
    private EditText confirmPwdInput;
    private EditText hintInput;
    AccountManager session;
    PreferencesStore appState;
    DatabaseHelper appConfig;
    String pwd;
    private String confirmPwd;
    String hint;

    Handler handler = new SetPwdHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_setpwd);
        initViews();
    }

    private void initViews() {
        appConfig = UILApplication.databaseHelper;
        session = UILApplication.session;
        appState = UILApplication.storageHelper;
        backButton = (Button) findViewById(R.id.back);
        okView = (TextView) findViewById(R.id.ok);
        pwdInput = (EditText) findViewById(R.id.resetpwd_nPwd);
        confirmPwdInput = (EditText) findViewById(R.id.resetpwd_nPwd2);
        hintInput = (EditText) findViewById(R.id.resetpwd_hint);
        backButton.setOnClickListener(this);
        okView.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                submitPwd();
                break;
            default:
                break;
        }
    }

    private void submitPwd() {
        pwd = pwdInput.getText().toString();
        confirmPwd = confirmPwdInput.getText().toString();
        hint = hintInput.getText().toString();
        // Order decides the message shown: pwd "abc" with an empty confirmation reports
        // 请输入大于8位的密码, because length is checked before the confirmation.
        if (pwd == null || "".equals(pwd.trim())) {
            ToastUtil.show(SetPwdActivity.this,
                    "请填写二级密码");
        } else if (pwd.length() < 8) {
            ToastUtil.show(SetPwdActivity.this,
                    "请输入大于8位的密码");
        } else if (confirmPwd == null || "".equals(confirmPwd.trim())) {
            ToastUtil.show(SetPwdActivity.this,
                    "请确认二级密码");
        } else if (hint == null || "".equals(hint.trim())) {
            ToastUtil.show(SetPwdActivity.this,
                    "请填写提示信息");
        } else if (!pwd.equals(confirmPwd)) {
            ToastUtil.show(SetPwdActivity.this,
                    "密码不一致");
        } else {
            loadingDialog.setProgressText("正在设置...");
            loadingDialog.show();
            // The loading dialog is shown before the enqueue, so it is already up while the task
            // runs.
            worker.enqueue(new SetPwdSubmitTask(this));
        }
    }

    final void onSetSuccess() {
        startActivity(new Intent(getApplicationContext(),
                OutputCerActivity.class));
        slideTransition();
        // setResult must come before finish for RESULT_OK to reach the caller. OutputCerActivity
        // is started first, so it opens as this screen closes.
        setResult(RESULT_OK);
        finish();
    }
}
