/*
 * Runs the sign-in screen. onCreate reads the stored auto-login flag, user id, name and password,
 * and registers a receiver for the "action.login" broadcast. It then shows the cached or default
 * avatar and either shows only the wait image (auto-login) or builds the input form, then starts
 * the application service. onResume turns an ACTION_VIEW link with host "register" or "login" into
 * shared session data and opens ThirdVerifyActivity. A manual sign-in validates the form, shows
 * loadingDialog and queues a LoginRequestTask on the shared worker; the other public entry points
 * also just queue a task that receives this activity. Dialogs are built on first use and reused.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.FileInfo;
import com.example.zerocloud.cloud.model.NamedRecord;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.ui.thirdverify.ThirdVerifyActivity;
import com.example.zerocloud.util2.EmailUtil;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.util2.NetworkUtil;
import com.example.zerocloud.util2.ToastUtil;
import com.example.zerocloud.view.CircleImageView;

import java.io.File;
import java.lang.ref.SoftReference;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate so other code can reach the login screen without being handed a
     * reference; nothing in this class clears it.
     */
    public static LoginActivity instance;
    private ImageView codeImage;
    LinearLayout checkUpLayout;
    String savedUsername;
    LinearLayout checkDownLayout;
    private Button loginButton;
    private TextView registerText;
    EditText usernameInput;
    EditText passwordInput;
    public com.example.zerocloud.packet.ChunkStatePacket userModel;
    com.example.zerocloud.packet.TimestampPacket loginRequest;
    boolean pending = false;
    com.example.zerocloud.media.DatabaseHelper imageCache;
    com.example.zerocloud.util.PreferencesStore settings;
    private TextView forgotPasswordText;
    boolean autoLogin = false;
    CircleImageView headImage;
    private long userId;
    /**
     * Static, so the avatar outlives this activity; loadHeadImage overwrites it with the cached
     * head for userId, or with null when none is cached.
     */
    public static Bitmap avatarBitmap;
    File crashFile;
    private ImageView crestImage;
    private TextView schoolNameText;
    /**
     * Value of the "restart" extra, 0 when absent; 1 makes onCreate show the offline dialog.
     */
    private int restartCode = 0;
    TextView roleText;

    private RelativeLayout rootLayout;
    /**
     * Set once a register/login link has been acted on, so a later onResume does not launch
     * ThirdVerifyActivity again for the same intent.
     */
    boolean intentHandled = false;
    
    /**
     * Holds the default head softly, so the bitmap can be reclaimed under memory pressure;
     * loadHeadImage decodes it again each time it runs.
     */
    static SoftReference defaultHeadRef;
    ImageView waitImage;
    /**
     * Handler bound to this activity; cleanCrashFiles posts message 8 to it.
     */
    Handler handler = new LoginHandler(this);
    LoginResultReceiver receiver;
    private TextView forceOkText;
    private TextView forceCancelText;
    private View forceLoginView;
    Dialog forceLoginDialog;

    private LinearLayout regionLayout;
    
    private TextView offlineOkText;
    private TextView offlineReloginText;
    private View offlineView;
    Dialog offlineDialog;

    private View versionErrorView;
    private Dialog versionErrorDialog;
    private Button versionErrorOkButton;

    private View checkVersionView;
    private Dialog checkVersionDialog;
    private Button checkVersionOkButton;
    private Button checkVersionCancelButton;
    private ProgressBar checkVersionProgress;
    private Button checkVersionInstallButton;

    String username;
    String password;
    /**
     * Filled by refreshNetworkInfo with a WifiManager.WIFI_STATE_* code, alongside networkName,
     * which holds the SSID.
     */
    int networkType;
    String networkName;
    /**
     * Passed as is to doLogin by the login button; nothing in this class changes it from empty.
     */
    String deviceType = "";
    com.example.zerocloud.packet.VersionRecord syncState;
    com.example.zerocloud.core.packet.AppKeyPacket accAppKeyPacket;

    ServiceConnection serviceConnection = new LoginServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Exceptions from the base class are printed and swallowed, so the layout is still set.
        try {
            super.onCreate(savedInstanceState);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.gp_activity_login);

        instance = this;
        waitImage = (ImageView)findViewById(R.id.wait);
        waitImage.setBackgroundResource(R.drawable.loading);

        imageCache = UILApplication.databaseHelper;
        settings = UILApplication.storageHelper;

        Intent intent = getIntent();
        restartCode = intent.getIntExtra("restart", 0);

        // Shown before the form is built; showOfflineDialog inflates its own view, so it does not
        // depend on initViews.
        if(restartCode == 1){
            showOfflineDialog();
        }
        

        autoLogin = settings.isAutoLogin();
        userId = settings.getUserId();

        savedUsername = settings.getName();
        String tempPassword = settings.getPwd();
        password = tempPassword;

        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        receiver = new LoginResultReceiver(this);
        IntentFilter filter = new IntentFilter("action.login");
        LoginActivity.this.registerReceiver(receiver, filter);

        loadHeadImage();

        // With auto-login on, initViews is skipped, so the form fields and the dialog views
        // inflated there stay null.
        if (autoLogin) {
            waitImage.setVisibility(View.VISIBLE);
        } else {
            waitImage.setVisibility(View.GONE);
            initViews();
        }

        startService(UILApplication.serviceIntent);
    }
    
    private void loadHeadImage() {
    	defaultHeadRef = new SoftReference(BitmapFactory.decodeResource(getResources(), R.drawable.default_head));
        headImage = (CircleImageView) findViewById(R.id.iv_login_headImage);

        try {
            // The cache is keyed by the decimal text of userId, e.g. 10023 becomes "10023"; if the
            // lookup throws, the image view keeps whatever the layout gave it.
            if ((avatarBitmap = imageCache.getUserHeadByAccount(String.valueOf(userId))) != null)
                headImage.setImageBitmap(avatarBitmap);
            else
                headImage.setImageBitmap((Bitmap) defaultHeadRef.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        if(!intentHandled){
            Intent i = getIntent();
            try {
                // Only VIEW intents are examined; a VIEW intent without data gives a null uri, and
                // the resulting exception is caught, leaving intentHandled false.
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    Uri uri = i.getData();

                    // The "register" and "login" hosts differ only in the "action" extra, 0 or 1,
                    // given to ThirdVerifyActivity; any other host is ignored.
                    if ("register".equals(uri.getHost())) {
                        saveSessionFromUri(uri);

                        Intent intent = new Intent(this, ThirdVerifyActivity.class);
                        intent.putExtra("action", 0);
                        startActivity(intent);
                        slideTransition();

                        // wifiOnly is set true on this path and false when the register text is
                        // tapped; ModifyPwdActivity reads it to choose its layout.
                        UILApplication.wifiOnly = true;
                        intentHandled = true;

                        // Finishing after starting the next screen removes the login screen from
                        // the back stack.
                        finish();
                    } else if ("login".equals(uri.getHost())) {
                        saveSessionFromUri(uri);

                        Intent intent = new Intent(this, ThirdVerifyActivity.class);
                        intent.putExtra("action", 1);
                        startActivity(intent);
                        slideTransition();

                        UILApplication.wifiOnly = true;
                        intentHandled = true;

                        finish();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces the shared dataStore with a new FileInfo and uses its fields to carry link values:
     * session in fileName, aeskey in filePath, email in md5, id in size, domainid in modifiedTime,
     * cert in owner and broadcast in remark. Each parameter has its own try, so one bad value
     * skips only that parameter.
     */
    public void saveSessionFromUri(Uri uri){
        UILApplication.dataStore = new FileInfo();

        try {
            String session = uri.getQueryParameter("session");
             UILApplication.dataStore.fileName = session;
            // The API client's sessionKey gets the Base64-decoded bytes, while fileName keeps the
            // encoded text.
            UILApplication.session.getApiClient().sessionKey = com.example.zerocloud.core.codec.Base64Util.decode(session);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            String aesKey = uri.getQueryParameter("aeskey");
            UILApplication.dataStore.filePath = aesKey;
            UILApplication.session.setAesKey(aesKey);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            String email = uri.getQueryParameter("email");
            UILApplication.dataStore.md5 = email;
            UILApplication.session.getApiClient().email = email;
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            // A missing or non-numeric id makes Long.valueOf throw NumberFormatException (a null
            // argument does too); it is caught, so size and the client ids stay unassigned by this
            // call.
            long version = Long.valueOf(uri.getQueryParameter("id"));
             UILApplication.dataStore.size = version;
            // The client's userId and id both receive the same parsed value.
            UILApplication.session.getApiClient().userId = UILApplication.session.getApiClient().id = version;
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Same parsing rule as id: a missing or non-numeric domainid is caught and leaves
            // modifiedTime unassigned.
            long domainId = Long.valueOf(uri.getQueryParameter("domainid"));
             UILApplication.dataStore.modifiedTime = domainId;
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            String cert = uri.getQueryParameter("cert");
             UILApplication.dataStore.owner = cert;
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        try {
            String broadcast = uri.getQueryParameter("broadcast");
             UILApplication.dataStore.remark = broadcast;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Besides the form, this inflates the views that showForceLoginDialog, showVersionErrorDialog
     * and showCheckVersionDialog use, so those dialogs need this method to have run first.
     */
    @SuppressLint("NewApi")
    final void initViews() {
        codeImage = (ImageView) findViewById(R.id.iv_login_code);
        usernameInput = (EditText) findViewById(R.id.edtTxt_username);
        passwordInput = (EditText) findViewById(R.id.edtTxt_password);
        loginButton = (Button) findViewById(R.id.btn_login_entry);
        forgotPasswordText = (TextView) findViewById(R.id.tv_login_fogetPassWord);
        registerText = (TextView) findViewById(R.id.tv_login_registUser);
        checkVersionView = View.inflate(this, R.layout.dialog_checkversion, null);
        versionErrorView = View.inflate(this, R.layout.dialog_versonerror, null);
        forceLoginView = View.inflate(this, R.layout.dialog_forcelogin, null);

        regionLayout = (LinearLayout)findViewById(R.id.layout);

        crestImage = (ImageView)findViewById(R.id.iv_login_crest);
        schoolNameText = (TextView)findViewById(R.id.tv_login_schoolname);
        roleText = (TextView)findViewById(R.id.tv_login_yu);

        forgotPasswordText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Prefill order is the saved name if non-empty, else the user id if non-zero, else empty;
        // e.g. a name of "" with userId 10023 fills in "10023".
        if (!savedUsername.equals(""))
            usernameInput.setText(savedUsername);
        else if(userId != 0){
        	usernameInput.setText(String.valueOf(userId));
        }

        rootLayout = (RelativeLayout) findViewById(R.id.bg_activity_login);
        rootLayout.setOnTouchListener(new LoginTouchListener(this));
        usernameInput.setOnFocusChangeListener(new AccountFocusListener(this));
        roleText.setOnClickListener(new RegionClickListener(this));
        regionLayout.setOnClickListener(new SearchRegionClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes 1 and 2 are handled alike: on RESULT_OK the role view is refreshed from
        // SearchRegionActivity's static selectedRegion, and the data intent is not read.
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                updateRoleView(SearchRegionActivity.selectedRegion);
            }
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            updateRoleView(SearchRegionActivity.selectedRegion);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A null record shows "域用户" and hides regionLayout; any non-null record shows "一般用户" and shows
     * regionLayout.
     */
    void updateRoleView(NamedRecord info){
        if(info == null){
            roleText.setText("域用户");
            regionLayout.setVisibility(View.GONE);
        }else{
            roleText.setText("一般用户");
            regionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_login_entry: // 登陆到服务器
                username = usernameInput.getText().toString();
                password = passwordInput.getText().toString();
                // The name must be all digits (an id) or an e-mail address; anything else gets a
                // format toast before the other checks run.
                if (FormatUtils.isDigits(username) || EmailUtil.isEmail(username)) {

                    // Comparing with the trimmed length catches only leading or trailing blanks: "
                    // 10023" is 6 characters against 5 trimmed and is rejected, while inner spaces
                    // pass.
                    if (username.length() != username.trim().length()) {
                        ToastUtil.showToast(this, "用户名不能有空格");
                        return;
                    }
                    // Allowed length is 1 to 32 characters; a 33-character address is rejected
                    // here.
                    if (username.length() == 0 || username.length() > 32) {
                        ToastUtil.showToast(this, "用户名长度为0~32位");
                        return;
                    }
                    if (password == null || password.equals("")) {
                        ToastUtil.showToast(this, "密码不能为空");
                        return;
                    }
                    // The keyboard is hidden before the network check, so it is gone even when the
                    // no-network toast appears.
                    hideKeyboard();
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, "无网络连接");
                        return;
                    }
                    // auto is false because this is a manual tap.
                    doLogin(username, password, deviceType, false);
                } else {
                    ToastUtil.showToast(this, "请输入正确的邮箱或ID");
                    return;
                }
                break;
            case R.id.tv_login_fogetPassWord: // 忘记密码，前往找回密码页面
                intent = new Intent(this, FindHintActivity.class);
                startActivity(intent);
                slideTransition();
                break;
            case R.id.tv_login_registUser: // 前往注册页面
                // This path sets wifiOnly false; the link path in onResume sets it true.
                UILApplication.wifiOnly = false;
                intent = new Intent(getApplicationContext(), RegistForActivity.class);
                intent.putExtra("flagLogin", 1);
                startActivity(intent);
                slideTransition();
                break;

        }
    }


    public void openMainActivity(){
        // The "toMsg" flag from the intent that started this screen is forwarded, defaulting to
        // false; this screen itself is not finished here.
        boolean autoMsg = getIntent().getBooleanExtra("toMsg",false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toMsg", autoMsg);

        startActivity(intent);
        slideTransition();
        // Closes the dialog that doLogin opened.
        loadingDialog.dismiss();
    }

    /**
     * The credentials are stored on the fields before queueing, because the task is given only
     * this activity, deviceType and auto.
     */
    public void doLogin(String username, String password, String deviceType, boolean auto) {
        this.username = username;
        this.password = password;
        loadingDialog.setProgressText("正在登录...");
        loadingDialog.show();
        
        worker.enqueue(new LoginRequestTask(this, deviceType, auto));
    }
    

    /**
     * 强制登录的dialog
     */
    public void showForceLoginDialog() {
        // Built once and reused; it uses forceLoginView, which initViews inflates.
        if (forceLoginDialog == null) {
            forceLoginDialog = new Dialog(this, R.style.FullHeightDialog);
            forceLoginDialog.setContentView(forceLoginView);
            forceOkText = (TextView) forceLoginView.findViewById(R.id.dialog_forcelogin_ok);
            forceCancelText = (TextView) forceLoginView.findViewById(R.id.dialog_forcelogin_cancle);
            forceOkText.setOnClickListener(new LoginRetryListener(this));
            forceCancelText.setOnClickListener(new LoginCancelListener(this));
        }

        forceLoginDialog.show();
    }
    
    /**
     * 下线提示的dialog
     */
    public void showOfflineDialog(){
    	// Unlike the other dialogs, this one inflates its own view, so onCreate can show it before
    	// or without initViews.
    	if(offlineDialog == null){
    		   offlineDialog = new Dialog(this, R.style.FullHeightDialog);
           offlineView = View.inflate(this, R.layout.dialog_offline, null);
           offlineDialog.setContentView(offlineView);
           offlineOkText = (TextView)offlineView.findViewById(R.id.dialog_offline_ok);
           offlineReloginText = (TextView)offlineView.findViewById(R.id.dialog_offline_relogin);

           offlineOkText.setOnClickListener(new LoginDialogDismissListener(this));
           offlineReloginText.setOnClickListener(new LoginClickListener(this));
    	}

        offlineDialog.show();
    	
    }

    /**
     * 获得网络状态
     */
    public void refreshNetworkInfo() {
        networkType = getWifiState(this);
        networkName = getWifiName(this);

        // The Wi-Fi fields are refreshed either way; the task is queued only when a network is
        // available.
        if (NetworkUtil.isNetworkAvailable(this))
            worker.enqueue(new LoginClientTask(this));
    }

    int getWifiState(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getWifiState();
    }

    String getWifiName(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
    }

    /** 
     * 版本异常的dialog 
     */  
    final void showVersionErrorDialog() {  
        if (versionErrorDialog == null) {  
            versionErrorDialog = new Dialog(this, R.style.FullHeightDialog);  
            versionErrorDialog.setContentView(versionErrorView);  
            versionErrorOkButton = (Button) versionErrorView.findViewById(R.id.dialog_versionerror_ok);  
            versionErrorOkButton.setOnClickListener(new FinishClickListener(this));
        }  
        versionErrorDialog.show();  
    }

    /** 
     * 待更新的dialog 
     */  
    public void showCheckVersionDialog() {  
        if (checkVersionDialog == null) {  
            checkVersionDialog = new Dialog(this, R.style.FullHeightDialog);  
            checkVersionDialog.setContentView(checkVersionView);  
            // Not cancelable, so the back key and outside taps cannot close it; one of its buttons
            // has to be used.
            checkVersionDialog.setCancelable(false);  
            checkUpLayout = (LinearLayout) checkVersionView.findViewById(R.id.checkversion_up);  
            checkDownLayout = (LinearLayout) checkVersionView.findViewById(R.id.checkversion_down);  
            checkVersionOkButton = (Button) checkVersionView.findViewById(R.id.checkversion_ok);  
            checkVersionCancelButton = (Button) checkVersionView.findViewById(R.id.checkversion_cancle);  
            
            checkVersionProgress = (ProgressBar) checkVersionView.findViewById(R.id.checkversion_progress);  
   
            checkVersionInstallButton = (Button) checkVersionView.findViewById(R.id.checkversion_install);  
            // The install button starts disabled; nothing in this class enables it.
            checkVersionInstallButton.setEnabled(false);  

            checkVersionOkButton.setOnClickListener(new ConnectClickListener(this));  
            checkVersionCancelButton.setOnClickListener(new ToggleVisibilityClickListener(this));  
            checkVersionInstallButton.setOnClickListener(new InstallApkClickListener(this));  
            }  
        checkVersionDialog.show();  
    }

    /** 
     * 安装APK 
     */  
    @SuppressWarnings("deprecation")  
    protected void installApk(File file) {  
        // Hands the file to whichever activity handles VIEW for the APK MIME type, normally the
        // system package installer.
        Intent intent = new Intent();  
        intent.setAction(android.content.Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
        startActivity(intent);  
        }  

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        Log.e("login", "login-destroy");
        super.onDestroy();
    }

    public void onDataConnected() {
        Log.e("data", "connect");

        // The connection event only queues a task; no work is done on this thread.
        worker.enqueue(new LoginFallbackTask(this));
    }

    public void fetchUserInfo(long userId) {
        // The packet is kept on loginRequest because the queued task receives only this activity.
        loginRequest = new com.example.zerocloud.packet.TimestampPacket(userId);
        worker.enqueue(new LoginStatusTask(this));
    }

    public void onServerLogin() {
        worker.enqueue(new LoginAccountTask(this));
    }

    public void onCheckVersion() {

        worker.enqueue(new LoginTokenTask(this));
    }

    final void cleanCrashFiles() {
        String name = settings.getEfName();
        String path = UILApplication.appDataDir + "/crash/";
        File crashDir = new File(path);
        // The crash directory is created if absent; listFiles still returns null for a path that
        // is not a readable directory, and the method then ends.
        if (!crashDir.exists())
            crashDir.mkdirs();
        File files[] = crashDir.listFiles();
        if(files == null){
        	return;
        }
        // Files named like the stored name are deleted; the first file with any other name becomes
        // crashFile and stops the loop. E.g. [a.log = name, b.log, c.log] deletes a.log, picks
        // b.log and leaves c.log; listFiles order is not fixed.
        for (File file : files) {

            if (name.equals(file.getName()) == false) {

                crashFile = file;
                Log.e("bug-info", "upload-" + crashFile);
                break;
            } else {
                Log.e("bug-info", "delete-" + file);
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        // crashFile is not reset at the start, so a file found by an earlier call also leads to
        // message 8.
        if (crashFile == null) {
            Log.e("bug-info", "没有文件");
        } else {
            handler.sendEmptyMessage(8);
        }
    }
}
