/*
 * Builds the settings screen. initViews binds every row to onClick, which launches the matching
 * screen, and shows the advanced row only to admins or to users the store allows to send. Name, id
 * and avatar come from the file list fragment and shared caches, while data loads through callback
 * objects queued on the worker. The password-manager row runs a gesture check under request code 2
 * that falls back to a typed-password dialog; request code 1 refreshes the profile after editing.
 * Dialogs and the popup are built on first use and reused.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.packet.IdPairListing;
import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.packet.UsageSummary;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.ui.func.FunctionActivity;
import com.example.zerocloud.ui.gesture.GestureActivity;
import com.example.zerocloud.ui.graphical.NameSpaceActivity;
import com.example.zerocloud.ui.memo.MemoListActivity;
import com.example.zerocloud.ui.pwdmanager.PwdManagerActivity;
import com.example.zerocloud.ui.safe.SafeActivity;
import com.example.zerocloud.util2.FileOpener;
import com.example.zerocloud.view.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressLint("NewApi")
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	// generic fields
	private RelativeLayout backgroundLayout;
	private LinearLayout settingLayout, advancedLayout, addSpaceLayout,
			memoLayout, defaultPathLayout, contactLayout, pwdSaverLayout,
			websiteLayout, useGuideLayout, fileStateLayout, safeLayout;
	private Button backButton, exitButton, exitOkButton, exitCancelButton;
	private CircleImageView headImage;
	private TextView nameText, userIdText;
	private Dialog exitDialog = null;
	private View versionView = null;
	private ViewGroup.LayoutParams layoutParams = null;
	Dialog exitDialogHolder = null;
	private View exitView = null;
	static List cachedContacts;
	/**
	 * Assigned to the newest instance in initViews, giving other classes a handle on this screen.
	 */
	public static SettingActivity instance;

	// networking and persistence helpers
	AccountManager dataManager;
	PreferencesStore settingsStore;
	IdPairListing dataLoader;
	List memberList;
	UsageSummary loader;
	// cached user profile
	private MemberInfoPacket currentUser;
	TextView spaceText;
	// verification popup
	PopupWindow popupWindow;
	Dialog verifyDialog;
	View verifyView;
	EditText verifyEdit;
	ImageView verifyClearImage;
	Button verifyCancelButton, verifyOkButton;
	private TextView popupCancelText, loginPwdText, gestureText;
	private View popupView;

	// message dispatcher
	@SuppressLint("HandlerLeak")
	Handler handler = new SettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);
		// 初始化控件
		initViews();
		// 加载统计数据
		refreshUserInfo();
		// Loading is queued last, after initViews has set dataManager and bound the views.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 returns from PersonInfoActivity. Request 2 returns from GestureActivity:
		// RESULT_OK opens the password manager, and any other result, including backing out, shows
		// the password dialog instead.
		if (requestCode == 1) {
			// 刷新头像和昵称
			refreshUserInfo();
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// 跳转到手机备份密码管理
				Intent pw = new Intent(getApplicationContext(),
						PwdManagerActivity.class);
				startActivity(pw);
				slideTransition();
			} else {
				showVerifyDialog();
			}
		}
	}

	/*
	 * 初始化控件
	 */
	@SuppressLint("InflateParams") private void initViews() {
		// dataManager and settingsStore are taken from application-wide fields that the rest of
		// the class reads, so this must run before refreshUserInfo and loadData.
		instance = this;
		dataManager = UILApplication.session;
		settingsStore = UILApplication.storageHelper;
		memberList = dataManager.getMemberList();
		// Full-size params, reused when the exit dialog's content is set.
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		backgroundLayout = (RelativeLayout) this
				.findViewById(R.id.bg_activity_setting);
		versionView = View.inflate(this, R.layout.dialog_versioninfos, null);
		// Inflated once here so the exit dialog can be built lazily from it later.
		exitView = View.inflate(this, R.layout.dialog_exit, null);
		backButton = (Button) this.findViewById(R.id.setting_back);
		headImage = (CircleImageView) this.findViewById(R.id.setting_head);
		nameText = (TextView) this.findViewById(R.id.setting_name);
		spaceText = (TextView) this.findViewById(R.id.setting_space);
		userIdText = (TextView) this.findViewById(R.id.setting_userId);
		settingLayout = (LinearLayout) this.findViewById(R.id.setting_ll);
		useGuideLayout = (LinearLayout) this
				.findViewById(R.id.setting_use_shuoming);

		advancedLayout = (LinearLayout) this
				.findViewById(R.id.setting_advanced_functions);
		addSpaceLayout = (LinearLayout) this
				.findViewById(R.id.setting_addspace);
		memoLayout = (LinearLayout) this.findViewById(R.id.setting_memo);
		defaultPathLayout = (LinearLayout) this.findViewById(R.id.setting_defaultpath);
		contactLayout = (LinearLayout) this.findViewById(R.id.setting_contact);
		websiteLayout = (LinearLayout) this
				.findViewById(R.id.setting_website);
		pwdSaverLayout = (LinearLayout) this.findViewById(R.id.setting_pwdsaver);
		fileStateLayout = (LinearLayout) this
				.findViewById(R.id.setting_filestate);
		safeLayout = (LinearLayout) this.findViewById(R.id.setting_safe);
		exitButton = (Button) this.findViewById(R.id.exit);
		settingLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		useGuideLayout.setOnClickListener(this);
		advancedLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		addSpaceLayout.setOnClickListener(this);
		memoLayout.setOnClickListener(this);
		defaultPathLayout.setOnClickListener(this);
		pwdSaverLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
		fileStateLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		// 是否是管理员可以访问
		try {
			Log.w("设置", "能发吗");
			if (dataManager.getClient().isAdmin || settingsStore.canSend()) {
				Log.w("设置", "可以发");
				advancedLayout.setVisibility(View.VISIBLE);
				startLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 刷新头像和昵称
	 */
	private void refreshUserInfo() {
		// Reads the profile through the file list fragment's static instance, outside any try, so
		// that instance must exist before this runs.
		currentUser = Fragment_list.instance.fileInfo;
		try {
			Bitmap b = (Bitmap) UILApplication.contactCache.get(dataManager.getClient().userId);
			// The avatar from login takes priority over the bitmap cached under the user id; when
			// neither exists, the current image stays.
			if (LoginActivity.avatarBitmap != null) {
				headImage.setImageBitmap(LoginActivity.avatarBitmap);
			} else if (b != null) {
				headImage.setImageBitmap(b);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Name and id are set in separate try blocks, so a failure on one does not stop the other.
		try {
			nameText.setText(currentUser.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			userIdText.setText(currentUser.getUserId() + "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/*
	 * 加载数据
	 */
	public void loadData() {
		// Queues SettingCheckCallback on the worker queue instead of doing the work on the UI
		// thread.
		worker.enqueue(new SettingCheckCallback(this));
	}

	/*
	 * 重新加载数据
	 */
	public void reloadData() {
		// Same queue with SettingLoadCallback; it is public, unlike startLoading, so code outside
		// this class can call it.
		worker.enqueue(new SettingLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to one action; ids with no case are ignored.
		switch (v.getId()) {
		// 返回
		case R.id.setting_back:
			SettingActivity.this.finish();
			break;
		// 跳转到个人资料设置
		case R.id.setting_ll:
			Intent personaI = new Intent(this, PersonInfoActivity.class);
			// Request code 1 makes onActivityResult refresh name and avatar when the profile
			// screen returns.
			startActivityForResult(personaI, 1);
			slideTransition();
			break;
		// 设置上传路径
		case R.id.setting_defaultpath:
			Intent p = new Intent(getApplicationContext(),
					SetCloudFIiePathActivity.class);
			startActivity(p);
			slideTransition();
			break;
		// 查看名字空间状态
		case R.id.setting_filestate:// 点击查看文件状态
			Intent j = new Intent(this, NameSpaceActivity.class);
			startActivity(j);
			slideTransition();
			break;
		//查看安全设置
		case R.id.setting_safe:
			Intent i = new Intent(this, SafeActivity.class);
			startActivity(i);
			slideTransition();
			break;
		// 高级功能
		case R.id.setting_advanced_functions:
			startActivity(new Intent(getApplicationContext(),
					FunctionActivity.class));
			slideTransition();
			break;
		// 便签功能
		case R.id.setting_memo:
			Intent intent = new Intent(getApplicationContext(),
					MemoListActivity.class);
			startActivity(intent);
			slideTransition();
			break;
		// 联系人
		case R.id.setting_contact:
			startActivity(new Intent(getApplicationContext(),
					ContactActivity.class));
			slideTransition();
			break;
		// 手势密码、登录密码管理器
		case R.id.setting_pwdsaver:
			try {
				// The gesture value is stored per user id. An empty value means no gesture is set,
				// so the choice popup opens; otherwise GestureActivity must verify it first and
				// answers under request code 2. A null value throws here, and the click then does
				// nothing.
				String gp = settingsStore.getGpValue(String.valueOf(settingsStore.getUserId()));
				if (gp.equals("")) {
					showPwdPopup();
				} else {
					Intent gw = new Intent(this, GestureActivity.class);
					gw.setFlags(2);
					gw.putExtra("verify", "setting");
					startActivityForResult(gw, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 创建
		case R.id.setting_addspace:
			startActivity(new Intent(getApplicationContext(),
					AddSpaceActivity.class));
			slideTransition();
			break;
		// 我的云端使用说明
		case R.id.setting_use_shuoming:
			// If the bundled guide can't be opened, the IOException is logged and FileOpener.open
			// still receives a null stream.
			InputStream in = null;
			String fileName = "explain.docx";
			try {
				in = this.getAssets().open(fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOpener.open(this, in, fileName);
			break;
		// 跳转到官网
		case R.id.setting_website:
			Uri uri = Uri.parse("http://www.vendor-site.example/");
			// First asks for an HTML viewer with a normalized data and type. If no activity
			// matches, it falls back to a plain view intent on the same address, and a second
			// failure is only logged.
			try {
				Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
				intent2.addCategory(Intent.CATEGORY_DEFAULT);
				intent2.setDataAndTypeAndNormalize(uri, "text/html");
				startActivity(intent2);
			} catch (ActivityNotFoundException activityNotFoundException) {
				activityNotFoundException.printStackTrace();
				try {
					Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.exit:// 退出
			// Built on first use and reused, so the button listeners are attached only once.
			if (exitDialogHolder == null) {
				exitDialogHolder = new Dialog(this,
						R.style.FullHeightDialog);
				exitDialogHolder.setContentView(exitView, layoutParams);
				exitOkButton = (Button) exitView
						.findViewById(R.id.dialog_exit_ok);
				exitCancelButton = (Button) exitView
						.findViewById(R.id.dialog_exit_cancel);
				exitOkButton.setOnClickListener(new LogoutClickListener(this));
				exitCancelButton.setOnClickListener(new SettingDismissListener(this));
			}
			exitDialogHolder.show();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 加载统计数据
	 */
	private void startLoading() {
		// dataLoader is replaced with a new IdPairListing before each data load is queued.
		dataLoader = new IdPairListing();
		worker.enqueue(new SettingDataCallback(this));
	}

	public static List getCachedContacts() {
		return cachedContacts;
	}

	// 密码验证对话框
	@SuppressLint("InflateParams") final void showVerifyDialog() {
		// Built once and reused; startTimer runs on every show, not only the first.
		if (verifyDialog == null) {
			verifyDialog = new Dialog(this, R.style.FullHeightDialog);
			verifyView = View.inflate(this, R.layout.dialog_verifypwd, null);
			verifyDialog.setContentView(verifyView);
			verifyEdit = (EditText) verifyView.findViewById(R.id.dialog_verify_et);
			verifyClearImage = (ImageView) verifyView.findViewById(R.id.dialog_verify_clear);
			verifyCancelButton = (Button) verifyView.findViewById(R.id.dialog_verify_cancel);
			verifyOkButton = (Button) verifyView.findViewById(R.id.dialog_verify_ok);

			verifyClearImage.setOnClickListener(new ClearTextListener2(this));
			verifyCancelButton.setOnClickListener(new ClearAndDismissListener2(this));
			verifyOkButton.setOnClickListener(new PasswordCheckListener(this));
		}
		verifyDialog.show();
		startTimer(this);
	}

	/*
	 * 登录密码管理
	 */
	private void showPwdPopup() {
		// Created once with focus enabled; the animation, outside-touch and focus settings are
		// reapplied on each show.
		if (popupWindow == null) {
			popupView = View.inflate(this, R.layout.pwd_pop, null);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.parseColor("#b0000000")));
			gestureText = (TextView) popupView.findViewById(R.id.pwd_pop_gesture);
			loginPwdText = (TextView) popupView.findViewById(R.id.pwd_pop_loginpwd);
			popupCancelText = (TextView) popupView.findViewById(R.id.pwd_pop_cancle);
			popupCancelText.setOnClickListener(new SettingCancelListener(this));
			loginPwdText.setOnClickListener(new SettingConfirmListener(this));
			gestureText.setOnClickListener(new GestureClickListener(this));
		}
		popupWindow.setAnimationStyle(R.style.app_pop);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// exitButton serves only to reach this window; the popup appears at the bottom with no
		// offset.
		popupWindow.showAtLocation(exitButton, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
}
