/*
 * Lets the user choose the cloud servers to use. initViews sorts the session's connections with a
 * name comparator, splits them into public ones (autoRetry true) and private ones, shows each list
 * in a grid and checks every server's status behind a loading dialog. The "flag" extra sets the
 * mode: 0 follows the stored ask setting through a consent checkbox, 1 forces consent and hides
 * the root layout. Confirming needs at least two servers in the static selectedServers, then may
 * store their ids under the user id and saves on a background thread. Refresh buttons recheck one
 * list with a rotating 3-second countdown, and add buttons open a search screen whose result joins
 * a list.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.PrivateServerChoiceAdapter;
import com.example.zerocloud.adapter.PublicServerChoiceAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.FileOpener;
import com.example.zerocloud.util2.TimeoutException;
import com.example.zerocloud.util2.TimeoutWatchdog;
import com.example.zerocloud.util2.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * 服务器选择界面
 */
public class ChoiceServerActivity extends BaseActivity implements View.OnClickListener {

	private ImageView refreshButton;
	private ImageView refreshButton2;
	private Button backButton;
	private TextView okText;
	private TextView typeText;
	List publicServers;// 公共服务器列表
	List privateServers;// 私有服务器列表
	PreferencesStore settings;
	/** 比较器 */
	private Comparator serverComparator = null;
	/**
	 * Static and emptied again in initViews, so each visit starts with no selection; confirming
	 * reads it.
	 */
	public static List selectedServers;
	PublicServerChoiceAdapter publicAdapter;
	PrivateServerChoiceAdapter privateAdapter;
	private GridView publicGrid;
	private GridView privateGrid;
	LinearLayout rootLayout;
	CheckBox consentCheckBox;
	/**
	 * From the "flag" extra: 0 and 1 have their own branches in onCreate and onClick, and any
	 * other value only saves on confirm.
	 */
	int mode = 0;
	/**
	 * Holds the stored ask value; values 1 and 2 appear in this code, and 2 starts the checkbox
	 * checked.
	 */
	int consentState = 1;
	int countdownSeconds;// 刷新按钮显示秒数
	int publicCount = 0;// 公共数
	int privateCount = 0;// 私有数
	/**
	 * Tells startCountdown and stopRefreshAnimation which refresh button to animate and then
	 * restore.
	 */
	boolean refreshingPublic = false; // 是否刷新公共服务器
	boolean active = true;
	Handler handler = new ServerHandler(this);
	Timer countdownTimer;
	Animation rotateAnim;// 旋转的动画
	/**
	 * Overwritten by pingServers with the size of the list being checked.
	 */
	int totalCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serverchoice);
		initViews();
		Intent intent = getIntent();
		mode = intent.getIntExtra("flag", 0);
		// In mode 1 this stored value is replaced by 2 whatever it was.
		consentState = settings.getAsk();

		if (mode == 0) {

			if (consentState == 2) {
				consentCheckBox.setChecked(true);
			} else {
				consentCheckBox.setChecked(false);
			}
		} else if (mode == 1) {
			consentState = 2;
			// INVISIBLE hides the layout but keeps the space it takes up.
			rootLayout.setVisibility(View.INVISIBLE);
		}

	}

	/** 加载控件 */
	private void initViews() {
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rota);
		settings = UILApplication.storageHelper;
		serverComparator = new ServerNameComparator(this);
		publicServers = new ArrayList();
		privateServers = new ArrayList();
		selectedServers = new ArrayList();
		List connections = UILApplication.session.getConnections();
		totalCount = connections.size();
		Log.w("count", totalCount + "");
		try {
			// Sorts the list returned by getConnections in place before it is split, so both grids
			// come out in comparator order.
			Collections.sort(connections, serverComparator);
			for (Iterator iterator = connections.iterator(); iterator.hasNext();) {
				ConnectionConfig params = (ConnectionConfig) iterator.next();
				params.setVerbose(false);
				if (params.autoRetry) {
					publicServers.add(params);
				} else {
					privateServers.add(params);
				}
				// Updated each pass, so after the loop the counts equal the list sizes; if the
				// sort throws, both lists stay empty and both counts stay 0.
				publicCount = publicServers.size();
				privateCount = privateServers.size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		rootLayout = (LinearLayout) findViewById(R.id.layout);
		backButton = (Button) findViewById(R.id.serverchoice_back);
		okText = (TextView) findViewById(R.id.serverchoice_ok);
		refreshButton = (ImageView) findViewById(R.id.serverchoice_refresh);
		refreshButton2 = (ImageView) findViewById(R.id.serverchoice_refresh2);
		publicGrid = (GridView) findViewById(R.id.serverchoice_pubGridView);
		privateGrid = (GridView) findViewById(R.id.serverchoice_priGridView);
		typeText = (TextView) findViewById(R.id.serverchoice_type);
		consentCheckBox = (CheckBox) findViewById(R.id.btn_register_consent);
		backButton.setOnClickListener(this);
		okText.setOnClickListener(this);
		typeText.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		refreshButton2.setOnClickListener(this);
		findViewById(R.id.serverchoice_add).setOnClickListener(this);
		findViewById(R.id.serverchoice_add2).setOnClickListener(this);
		rootLayout.setOnClickListener(new CheckToggleListener(this));
		consentCheckBox.setOnCheckedChangeListener(new com.example.zerocloud.ui.CheckChangeListener(this));

		publicAdapter = new PublicServerChoiceAdapter(this, publicServers);
		publicGrid.setAdapter(publicAdapter);
		publicGrid.setOnItemClickListener(new com.example.zerocloud.ui.ServerItemClickListener(this));
		// 设置私有服务器GridView的适配器
		privateAdapter = new PrivateServerChoiceAdapter(this, privateServers);
		privateGrid.setAdapter(privateAdapter);

		privateGrid.setOnItemClickListener(new ServerListClickListener(this));
		// The status check runs last, once both lists and grids are set up.
		checkStatus();
	}

	/** 各个按钮的点击事件 */
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.serverchoice_back:
			UILApplication.currentPath="";
			finish();
			break;
		case R.id.serverchoice_ok:
			// Example: with one server selected the toast shows and nothing is saved; two or more
			// go on.
			if (selectedServers.size() < 2) {
				ToastUtil.show(this, "普通用户只能选两朵云");
				break;
			}
			if (mode == 0) {
				// In mode 0 ids are stored only when the box is checked. Example: servers with ids
				// 3 and 7 are stored as {"3","7"} under the user id as a string.
				if (consentCheckBox.isChecked()) {
					Set s = new HashSet();
					for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
						ConnectionConfig params = (ConnectionConfig) iterator.next();
						s.add(String.valueOf(params.getConnectionId()));
					}
					settings.setStringSet(String.valueOf(UILApplication.session.getApiClient().userId), s);
				}
				// Ask moves from 1 to 2 only with the box checked; any other stored value is left
				// as it is.
				if (settings.getAsk() == 1 && consentCheckBox.isChecked()) {
					// 授权
					settings.setAsk(2);
				}
				if (selectedServers != null) {
					saveSettings();
				}
			} else if (mode == 1) {
				Set s = new HashSet();
				for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
					ConnectionConfig params = (ConnectionConfig) iterator.next();
					s.add(String.valueOf(params.getConnectionId()));
				}

				settings.setStringSet(String.valueOf(UILApplication.session.getApiClient().userId), s);
				// Mode 1 always stores the ids and sets ask to 2, with no checkbox involved.
				settings.setAsk(2);

				if (selectedServers != null) {
					saveSettings();
				}
			} else {
				if (selectedServers != null) {
					saveSettings();

				}

			}
			// Cleared right after the save thread starts, without waiting for it; the back button
			// clears it too.
			UILApplication.currentPath="";
			break;
		case R.id.serverchoice_refresh:
			refreshingPublic = true;
			startCountdown();// 开始旋转动画
			try {
				pingServers(publicServers);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.serverchoice_refresh2:
			refreshingPublic = false;
			// With no private servers the private refresh does nothing, not even the animation.
			if (privateCount == 0) {
				break;
			}
			startCountdown();// 开始旋转动画
			try {
				pingServers(privateServers);// 获取状态
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.serverchoice_add:
			// The found server comes back through onActivityResult: code 1 for the public grid.
			startActivityForResult(new Intent(this, SearchServerActivity.class), 1);
			break;
		case R.id.serverchoice_add2:
			// Code 2 adds to the private grid; onActivityResult treats any code other than 1 as
			// private.
			startActivityForResult(new Intent(this, SearchServerActivity.class), 2);
			break;
		case R.id.serverchoice_type:
			InputStream stream = null;
			try {
				stream = getAssets().open("type.docx");
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOpener.open(ChoiceServerActivity.this, stream, "type.docx");
			break;

		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// Result code 2 means a server was chosen; it is read from SearchServerActivity's
			// static field, not from the intent.
			if (resultCode == 2) {
				// 添加服务器
				try {
					addPublicServer(SearchServerActivity.selectedServer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// 添加服务器

			if (resultCode == 2) {
				try {
					addPrivateServer(SearchServerActivity.selectedServer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 添加公网服务器
	public void addPublicServer(ConnectionConfig param) {
		// The new server goes before the last entry, so the last item stays at the end of the
		// list; into an empty list it goes first.
		publicServers.add(Math.max(publicServers.size() - 1, 0), param);
		publicAdapter.notifyDataSetChanged();
	}

	// 添加私有服务器
	public void addPrivateServer(ConnectionConfig param) {
		// Same placement as the public list: before the last entry, or first into an empty list.
		privateServers.add(Math.max(privateServers.size() - 1, 0), param);
		privateAdapter.notifyDataSetChanged();
	}

	// 保存设置
	private void saveSettings() {
		// The dialog is shown here on the UI thread; the save itself runs in SubmitServersTask on
		// a new thread.
		loadingDialog.setProgressText("正在保存设置...");
		// 显示对话框
		loadingDialog.show();
		new Thread(new SubmitServersTask(this)).start();
	}

	// 获取服务器状态
	private void checkStatus() {
		loadingDialog.setProgressText("正在获取状态...");
		// 显示对话框
		loadingDialog.show();
		try {
			// 分别启动服务线程
			pingServers(publicServers);
			// With no private servers only the public list is checked.
			if (privateCount == 0) {
				// 无私有服务器则直接退出
				return;
			}
			pingServers(privateServers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pingServers(List servers) {
		// After checkStatus this ends as the private list's size when there are private servers.
		totalCount = servers.size();
		// 获取全部服务器状态
		for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
			ConnectionConfig params = (ConnectionConfig) iterator.next();
			// Each server gets its own 3000 ms watchdog running a TimeoutTask. A timeout sends a
			// what=0 message to the handler, logs the host and moves on to the next server.
			TimeoutWatchdog watchdog = new TimeoutWatchdog(3000L, new TimeoutException("超时"),
					new com.example.zerocloud.ui.TimeoutTask(this, params));
			try {
				watchdog.start();
				watchdog.cancel();
			} catch (TimeoutException e) {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
				Log.e("server", "timeout-" + params.getHost());
			}
		}
	}

	private void startCountdown() {
		// 开始旋转背景
		countdownSeconds = 3;
		if (refreshingPublic) {
			refreshButton.startAnimation(rotateAnim);
			refreshButton.setEnabled(false);
		} else {
			refreshButton2.startAnimation(rotateAnim);
			refreshButton2.setEnabled(false);
		}
		// An earlier timer is cancelled so that only one countdown runs at a time.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new com.example.zerocloud.ui.CountdownTask(this), 0L, 1000L);
	}

	final void stopRefreshAnimation() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		rotateAnim.cancel();

		if (refreshingPublic) {
			refreshButton.clearAnimation();
			refreshButton.setEnabled(true);
		} else {
			refreshButton2.clearAnimation();
			refreshButton2.setEnabled(true);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
