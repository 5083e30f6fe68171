/*
 * Base for most screens. onCreate starts a per-activity task queue thread, caches the session and
 * a vibrator, builds the loading dialog and the session-expired dialog, and registers the activity
 * with UILApplication so that goToLogin and logoutAndLogin can finish every open screen. onStop
 * and onResume are paired through inForeground: when the app's process leaves the foreground, the
 * session manager is stopped and each file client is disconnected, and the next resume of that
 * activity starts them again. handleError maps each ResultCode to a toast, a dialog or a return to
 * login.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.client.FileServerClient;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.util2.ToastUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Activity基类
 * 
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	/**
	 * Static and shared by all activities; it stays 0 until initStatusBarHeight succeeds during an
	 * activity's first onResume.
	 */
	public static int statusBarHeight;
	/**
	 * Overwritten in each initFields, so it points to whichever activity ran onCreate most
	 * recently.
	 */
	public static BaseActivity instance;

	/**
	 * 这里用来存储APP中的一些常量信息（可以跨Activity访问）
	 */
	AccountManager appState;

	public String deviceId;
	/** Account code passed on the web-login path (thirdverify screens); empty unless set. */
	public String userAccount = "";
	TextView dialogContent;

	/** 工作任务管理线程 */
	public TaskQueueThread2 worker;

	/** 加载等待数据展示对话方框 */
	public ProgressTextDialog loadingDialog;
	/** session过期dialog */
	public Dialog expiredDialog;

	/** 手机机屏幕像素相关信息 */
	public DisplayMetrics metrics;
	public ChineseNameComparator vibratorHelper;
	Rect visibleRect = null;
	/**
	 * 是否在前台（显示界面时为true，退到后台时为false）
	 */
	boolean inForeground = true;

	Vibrator vibrator = null;
	long[][] vibratePatterns = { { 100, 300 }, { 50, 100 } }; // 压和放止
	Handler handler = new BaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Exceptions from the superclass are only printed, so the worker, fields and dialogs below
		// are still set up.
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The worker is started before the subclass's own setup runs, because subclasses call
		// super.onCreate first and then queue work on it.
		startWorker();
		initFields();
		initLoading();
		UILApplication.getInstance().registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initFields() {
		instance = this;
		appState = UILApplication.session;
		if (vibrator == null)
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibratorHelper == null)
			vibratorHelper = new ChineseNameComparator(this);
	}

	// 获取status_bar_height资源的ID
	public void initStatusBarHeight() {
		try {
			// Reads the framework's internal dimen resource id by reflection; any failure is
			// printed and leaves statusBarHeight unchanged.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置手机屏幕像素相关信息（像素和分辨率）
	 */
	private void initDisplayMetrics() {
		// Measured once per activity instance, on its first onResume, which is also the only time
		// the status bar height is refreshed.
		if (metrics == null) {
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			initStatusBarHeight();
		}
	}

	public void vibrate(int index) {
		// The index must be 0 or 1. For example, {100, 300} waits 100 ms and then vibrates for 300
		// ms, and a repeat of -1 plays the pattern once.
		vibrator.vibrate(vibratePatterns[index], -1);
	}

	protected void startWorker() {
		// The field is not static, so each activity gets its own TaskQueueThread2, and it is
		// started only if it is not already running.
		if (worker == null)
			worker = new TaskQueueThread2();
		if (!worker.isRunning()) {
			worker.start();
		}
	}

	private void initLoading() {
		if (loadingDialog == null) {
			loadingDialog = new ProgressTextDialog(this,
					R.style.FullHeightDialog);
			loadingDialog.setProgressText("正在获取数据...");
			loadingDialog.setCanceledOnTouchOutside(false);
			// 获取设备ID
			TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// The device id and the expired dialog are both set up only in the branch that first
			// creates the loading dialog.
			deviceId = TelephonyMgr.getDeviceId();
			initExpiredDialog();
		}
		Log.d("base", "initview");
	}

	private void initExpiredDialog() {
		if (expiredDialog == null) {
			View view = View.inflate(this, R.layout.dialog_default, null);
			expiredDialog = new Dialog(this, R.style.FullHeightDialog);
			expiredDialog.setContentView(view);
			dialogContent = (TextView) view
					.findViewById(R.id.dialog_default_content1);
			dialogContent.setText("验证已过期，请重新登录！");
			Button cancelButton = (Button) view
					.findViewById(R.id.dialog_default_ok);
			cancelButton.setOnClickListener(new BaseDialogClickListener(this));
			// Because back and outside touches cannot dismiss it, only the OK button's
			// BaseDialogClickListener can close it.
			expiredDialog.setCancelable(false);// 该方法是控制对话框是否可以用“取消按钮”关闭。
			expiredDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * 关闭所有Activity，跳转到登录
	 */
	public void goToLogin() {
		// Finishes every registered activity before the login screen starts.
		UILApplication.getInstance().finishAllActivities();
		// Logged out in this process: the service connects again and the login screen heeds its broadcast.
		UILApplication.offlineMode = false;
		MyService.started = false;
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * 注销并重新登录
	 */
	public void logoutAndLogin() {
		// Unlike goToLogin, this leaves UILApplication.offlineMode unchanged and adds the slide
		// transition.
		UILApplication.getInstance().finishAllActivities();
		MyService.started = false;
		startActivity(new Intent(this, LoginActivity.class));
		slideTransition();
	}

	public int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// On NameNotFoundException the error is logged and the default of -1 is returned;
			// getVersionName returns "" in the same case.
			PackageInfo pi = pm.getPackageInfo("com.example.zerocloud", 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getVersion", e.getMessage());
		}
		return versionCode;
	}

	public String getVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.example.zerocloud", 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getVersion", e.getMessage());
		}
		return versionName;

	}

	/**
	 * 隐藏虚拟键盘
	 */
	public void hideKeyboard() {
		View view = this.getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 输入框进入后自动弹出软键盘
	 * 
	 * @param context
	 */
	public static void startTimer(final Context context) {
		Timer timer = new Timer();
		// Each call creates a new Timer, whose ShowKeyboardTask runs once after 500 ms.
		timer.schedule(new ShowKeyboardTask(context), 500);
	}

	/**
	 * 过渡动画
	 */
	public void slideTransition() {
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Checks the whole process, so moving between the app's own screens keeps it in the
		// foreground and skips the teardown.
		if (!isAppInForeground()) {
			inForeground = false;
			worker.enqueue(new BaseTask(this));
			try {
				appState.getSessionManager().stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Each disconnect has its own try, so one failing client does not stop the others
				// from being disconnected.
				List<FileServerClient> conns = appState.getFileClients();
				for (FileServerClient conn : conns) {
					try {
						conn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() { // 从任务管理中点击返回执行
		super.onResume();
		initDisplayMetrics();
		// inForeground is per instance, so only an activity that itself saw the app go to the
		// background reconnects when it resumes.
		if (!inForeground) {
			inForeground = true;
			worker.enqueue(new ConnectCallback(this));
			try {
				appState.getSessionManager().start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				List<FileServerClient> conns = appState.getFileClients();
				for (FileServerClient conn : conns) {
					try {
						conn.connect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// 得到当前运行的进程

		if (appProcesses == null)
			return false;

		// Returns true only when a process named after this package has IMPORTANCE_FOREGROUND; a
		// null process list gives false, which onStop treats as being in the background.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// 遍历所有的进程

			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				// 如果找到了当前程序
				// 如果当前程序是后台进程，importance肯定不会是IMPORTANCE_FOREGROUND导致上面的if不成立
				return true;
			}
		}

		return false;
	}

	/**
	 * 处理请求失败
	 * 
	 * @param errorCode
	 * @param context
	 */
	public void handleError(ResultCode errorCode, Context context) {
		Log.e("abc", "SessionId - " + context.getClass().getCanonicalName());
		// A null code is only logged, with no message shown to the user.
		if (errorCode == null) {
			Log.e("abc", "异常 - " + context.getClass().getCanonicalName());
		} else {
			// FORCE_LOGIN casts the context to LoginActivity, so that code is handled only when
			// handleError is called from a LoginActivity; SILENT does nothing.
			if (errorCode == ResultCode.SESSION_EXPIRED) {
				// session过期
				appState.getSessionManager().token = null;
				expiredDialog.show();
				Log.e("abc", "SessionId - "
						+ context.getClass().getCanonicalName());
			} else if (errorCode == ResultCode.ERROR) {
				ToastUtil.show(context, errorCode.toString());
			} else if (errorCode == ResultCode.FORCE_LOGIN) {
				((LoginActivity) context).showForceLoginDialog();
			} else if (errorCode == ResultCode.SILENT) {
			} else if (errorCode == ResultCode.INVALID_ACTIVATION_CODE) {
				ToastUtil.show(context, "请输入正确的激活码");
			} else if (errorCode == ResultCode.LOGIN_REQUIRED) {
				// Clears the token, then closes every screen and goes to login.
				appState.getSessionManager().token = null;
				goToLogin();
			} else if (errorCode == ResultCode.NETWORK_ERROR) {
				// This toast uses this activity rather than the context argument.
				ToastUtil.show(this, "网络连接有问题,建议重启应用");
			} else {
				ToastUtil.show(context, errorCode.toString());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
