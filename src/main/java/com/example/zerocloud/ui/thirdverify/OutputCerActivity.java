/*
 * Certificate export screen, started for example by SetPwdActivity once a second password is set.
 * onCreate picks one of two layouts by UILApplication.wifiOnly and starts loading at once through
 * OutputCerSubmitTask; later steps are queued through connect, setAccountInfo, loadCertificate and
 * loadUserData. Export is a chain of two activity results. SecondPwdActivity opens with request
 * code 2, and only a RESULT_OK from it opens CertificateOutputActivity with request code 1. The
 * return from that always leads to MainActivity.
 */
package com.example.zerocloud.ui.thirdverify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.safe.CertificateOutputActivity;
import com.example.zerocloud.ui.safe.SecondPwdActivity;

public class OutputCerActivity extends BaseActivity implements View.OnClickListener {

    DatabaseHelper appConfig;
    PreferencesStore appState;
    AccountManager session;
    TimestampPacket accountInfo;

    private Button outputButton;
    private TextView okView;
    RelativeLayout rootLayout;
    private TextView idView;

    public ChunkStatePacket userData;

    /**
     * Set at construction, as is userAccount below, which becomes dataStore.md5 when dataStore is
     * non-null and otherwise storageHelper.getName().
     */
    Handler handler = new OutputCerHandler(this);

    static Bitmap certImage;
    /** 网页登录的帐号（邮箱），注册后则为保存的帐号 */
    String userAccount = UILApplication.dataStore != null ? UILApplication.dataStore.md5 : UILApplication.storageHelper.getName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UILApplication.wifiOnly) {
            setContentView(R.layout.activity_thirdverify_ifout2);
        } else {
            setContentView(R.layout.activity_thirdverify_ifout);
        }
        initViews();
        // Loading starts right away, using userAccount.
        fetchData(userAccount, false);
    }

    private void initViews() {
        session = UILApplication.session;
        appConfig = UILApplication.databaseHelper;
        appState = UILApplication.storageHelper;
        rootLayout = (RelativeLayout) findViewById(R.id.rllayout);
        outputButton = (Button) findViewById(R.id.thirdverify_output);
        okView = (TextView) findViewById(R.id.ok);
        idView = (TextView) findViewById(R.id.thirdverify_output_id);
        outputButton.setOnClickListener(this);
        okView.setOnClickListener(this);
        // The session must already hold a user here; the id is turned into text by concatenating
        // an empty string.
        idView.setText(session.getUser().id + "");
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.thirdverify_output:
                openSecondPwd();
                break;
            case R.id.ok:
                // The OK tap leaves for MainActivity only while rootLayout is visible; otherwise
                // it does nothing.
                if (rootLayout.getVisibility() == View.VISIBLE) {
                    goToMain();
                }
                break;
            default:
                break;
        }

    }

    private void openSecondPwd() {
        final Intent intent = new Intent(getApplicationContext(),
                SecondPwdActivity.class);
        intent.putExtra("secondPwd", false);
        // Request code 2. SecondPwdActivity's ResultHandler returns RESULT_OK once the password
        // check reports SUCCESS, which leads on to openCertificateOutput.
        startActivityForResult(intent, 2);
        slideTransition();
    }

    private void openCertificateOutput() {
        final Intent intent = new Intent(getApplicationContext(),
                CertificateOutputActivity.class);
        // Request code 1: only RESULT_OK counts the export as done.
        startActivityForResult(intent, 1);
        slideTransition();
    }

    public void fetchData(final String account, final boolean remember) {
        loadingDialog.setProgressText("加载中...");
        loadingDialog.show();
        // The account and remember flag are handed to the task at construction, unlike the later
        // steps, which get only this activity.
        worker.enqueue(new OutputCerSubmitTask(this, account, remember));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // 2：二级密码验证返回；1：证书导出返回
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                openCertificateOutput();
            }
        } else if (requestCode == 1) {
            // The certificate is marked exported only when CertificateOutputActivity returns
            // RESULT_OK.
            if (resultCode == RESULT_OK) {
                session.getUser().certExported = true;
            }
            // This runs whatever the result code is, so cancelling the export still leaves for
            // MainActivity.
            goToMain();

        }
        // Request codes other than 1 and 2 are handled by the superclass alone.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void connect() {
        Log.e("data", "connect");
        worker.enqueue(new OutputCerLoginTask(this));
    }

    public void setAccountInfo(long threeLoginTime) {
        // The queued task gets only this activity, so the login time is passed on through
        // accountInfo, which is set just before the enqueue.
        accountInfo = new TimestampPacket(threeLoginTime);
        worker.enqueue(new OutputCerVerifyTask(this));
    }

    public void loadCertificate() {
        worker.enqueue(new OutputCerFetchTask(this));
    }

    public void loadUserData() {
        worker.enqueue(new OutputCerActivateTask(this));
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        slideTransition();
        // Calling finish keeps Back on MainActivity from returning to this screen.
        finish();
    }

}
