/*
 * Screen where the user types a password to log in. A blank entry is rejected with a toast;
 * otherwise a loading dialog is shown and LoginTask is queued on the worker with the stored
 * account. The public connect, loadAccountInfo, loadCertificate and loadUserData methods each
 * queue one more task that receives only this activity, so data moves between steps through the
 * package-visible fields. onLoginSuccess ends the flow on MainActivity.
 */
package com.example.zerocloud.ui.thirdverify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.ui.BaseActivity;

public class InputPwdActivity extends BaseActivity implements View.OnClickListener {

    public static Bitmap certBitmap;

    private EditText pwdInput;
    private Button backButton;
    private TextView okView;

    DatabaseHelper appConfig;
    PreferencesStore appState;
    private AccountManager session;
    TimestampPacket accountInfo;
    public ChunkStatePacket userData;
    String pwd;
    /** 网页登录的帐号（邮箱），注册后则为保存的帐号 */
    String userAccount = UILApplication.dataStore != null ? UILApplication.dataStore.md5 : UILApplication.storageHelper.getName();

    /**
     * Like userAccount above, this is fixed when the activity object is constructed, before
     * onCreate. userAccount takes dataStore.md5 when dataStore is non-null, otherwise
     * storageHelper.getName().
     */
    Handler handler = new InputPwdHandler(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_inputpwd);
        initViews();
    }

    private void initViews() {
        appState = UILApplication.storageHelper;
        appConfig = UILApplication.databaseHelper;
        session = UILApplication.session;
        backButton = (Button) findViewById(R.id.back);
        okView = (TextView) findViewById(R.id.ok);
        pwdInput = (EditText) findViewById(R.id.resetpwd_nPwd);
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
        // Whitespace-only input counts as empty: for example "   " trims to "" and only shows the
        // toast.
        if (pwd == null || "".equals(pwd.trim())) {
            ToastUtil.show(InputPwdActivity.this, "请输入密码");
        } else {
            // remember is always false here.
            login(userAccount, false);
        }
    }

    public void login(final String account, final boolean remember) {
        loadingDialog.setProgressText("正在登录...");
        loadingDialog.show();
        // LoginTask reads the password from the pwd field, so submitPwd must assign it before this
        // call.
        worker.enqueue(new LoginTask(this, account, remember));
    }

    public void connect() {
        Log.e("data","connect");
        worker.enqueue(new InputPwdLoginTask(this));
    }

    public void loadAccountInfo(long threeLoginTime) {
        // The queued task receives only this activity, so the login time reaches it through
        // accountInfo, which has to be set before the enqueue.
        accountInfo = new TimestampPacket(threeLoginTime);
        worker.enqueue(new InputPwdVerifyTask(this));

    }

    public void loadCertificate() {
        worker.enqueue(new InputPwdFetchTask(this));
    }

    public void loadUserData() {
        worker.enqueue(new InputPwdActivateTask(this));
    }

    final void onLoginSuccess() {
        loadingDialog.dismiss();
        // Calling finish after starting MainActivity removes this screen from the back stack, so
        // Back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        slideTransition();
        finish();
    }
}
