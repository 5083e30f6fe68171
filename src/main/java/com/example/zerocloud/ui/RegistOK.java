/*
 * Screen shown after registration completes. It reads the account's user info from the shared
 * application session, shows the numeric uid, and, when the confirm button is tapped, saves the
 * session id and time to preferences before queuing a background login task behind a busy dialog.
 * The login identity is the display name when one exists, otherwise the uid as text. Two
 * package-level callbacks end the flow by opening either the server choice screen or the main
 * screen.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.util.PreferencesStore;

public class RegistOK extends BaseActivity implements View.OnClickListener {
	LinearLayout rootLayout;

	private TextView idView;
	Button okButton;

	String userId;
	String token;

	ServerApiClient userInfo;

	AccountManager app;
	DatabaseHelper session;
	PreferencesStore dataManager;

	Handler handler = new RegistOkHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registok2);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void initView() {
		app = UILApplication.session;
		try {
			userInfo = app.getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
        dataManager = UILApplication.storageHelper;
        session = UILApplication.databaseHelper;
		rootLayout = (LinearLayout) findViewById(R. id.bg_activity_registok);
		rootLayout.setBackgroundResource(R.drawable.registok_bg);
		idView = (TextView) findViewById(R. id.registokID);
		okButton = (Button) findViewById(R. id.registok);
        okButton.setOnClickListener(this);
		try {
			idView.setText("" + userInfo.uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Display name takes priority; for example, uid 1024 with no display name logs in as
		// "1024".
		if (userInfo.displayName == null) {
			userId = String.valueOf(userInfo.uid);
		} else {
			userId = userInfo.displayName;
		}
        token = dataManager.getPwd();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registok:
			// The session id and its time are saved before the login is queued.
			dataManager.setSessionId(app.getUserInfo().sessionId);
            dataManager.setSessionIdTime(app.getSessionTime());
            try {
                login(userId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
			// Disabled after queuing so a second tap cannot enqueue another login.
			okButton.setEnabled(false);
			break;
		}
	}

	/**
	 * Queues a session-based task that takes no user id.
	 */
	public void autoLogin() {
		worker.enqueue(new SessionLoginTask(this));
	}

	public void login(String userId, boolean autoLogin) {
        loadingDialog.setProgressText("正在登录...");
        loadingDialog.show();
        worker.enqueue(new LoginTask(this, userId, autoLogin));
	}

	final void onServiceNotSet() {
		// 尚未设定云服务
		startActivity(new Intent(this, ChoiceServerActivity.class));
		slideTransition();
	}

	final void enterMain() {
		// Closes the dialog shown by login; finishing removes this screen from the back stack.
		loadingDialog.dismiss();
		startActivity(new Intent(this, MainActivity.class));
		slideTransition();
		finish();
	}
}
