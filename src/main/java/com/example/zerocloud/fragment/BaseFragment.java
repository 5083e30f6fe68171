/*
 * Provides a base Fragment that, in onCreate, starts a background task queue thread and builds two
 * non-cancelable dialogs: a loading dialog and a session-expired dialog. Subclasses enqueue work
 * on sessionChecker and pass result codes to handleError. handleError maps each ResultCode to a
 * response: clearing the session id and showing the expired dialog, showing a toast, opening the
 * force-login dialog, or logging out to the login screen. The queue thread is stopped in
 * onDestroy, so it runs only for the fragment's lifetime.
 */
package com.example.zerocloud.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.LoginActivity;
import com.example.zerocloud.ui.ProgressTextDialog;
import com.example.zerocloud.ui.TaskQueueThread2;
import com.example.zerocloud.util2.ToastUtil;

public class BaseFragment extends Fragment {

	protected ProgressTextDialog loadingDialog;
	Dialog expiredDialog;
	TextView messageView;
	TaskQueueThread2 sessionChecker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each onCreate builds a fresh queue thread, so the isRunning check is made on a new
		// object; the thread is paired with stopRunning in onDestroy.
		sessionChecker = new TaskQueueThread2();
		if (!sessionChecker.isRunning()) {
			sessionChecker.start();
		}
		// The dialogs need getActivity() as their context, so they are built here, once the
		// fragment has an activity.
		setupLoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sessionChecker.stopRunning();
	}

	private void setupLoadingDialog() {
		loadingDialog = new ProgressTextDialog(getActivity(), R.style.FullHeightDialog);
		loadingDialog.setProgressText("正在获取数据...");
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Building the expired dialog here means both dialogs exist once onCreate returns;
		// handleError calls expiredDialog.show() without a null check.
		setupExpiredDialog();
	}

	private void setupExpiredDialog() {
		// The null check keeps a single expired dialog per fragment even if setup runs again.
		if (expiredDialog == null) {
			View dialogView = View.inflate(getActivity(), R.layout.dialog_default, null);
			expiredDialog = new Dialog(getActivity(), R.style.FullHeightDialog);
			expiredDialog.setContentView(dialogView);
			View content1 = dialogView.findViewById(R.id.dialog_default_content1);
			messageView = (TextView) content1;
			messageView.setText("验证已过期，请重新登录！");
			Button ok = (Button) dialogView.findViewById(R.id.dialog_default_ok);
			ok.setOnClickListener(new FragmentDismissListener(this));
			// The dialog cannot be dismissed by back or an outside touch, so the OK button and its
			// listener are the only way out.
			expiredDialog.setCancelable(false);
			expiredDialog.setCanceledOnTouchOutside(false);
		}
	}

	@SuppressLint("NewApi")
	public void logout() {
		// The application's tracked activities are finished first, and then only LoginActivity is
		// started.
		UILApplication.getInstance().finishAllActivities();
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	public void handleError(ResultCode result, Context context) {
		// This line runs for every call, including a null result, which is logged a second time
		// just below.
		Log.e("abc", "异常 - " + context.getClass().getCanonicalName());
		if (result == null) {
			Log.e("abc", "异常 - " + context.getClass().getCanonicalName());
		} else if (result == ResultCode.SESSION_EXPIRED) {
			// The stored session id is cleared before the dialog appears, so later requests do not
			// send the expired id.
			UILApplication.session.getLoginInfo().sessionId = null;
			expiredDialog.show();
			Log.e("abc", "SessionId - " + context.getClass().getCanonicalName());
		} else if (result == ResultCode.GENERAL_ERROR) {
			ToastUtil.show(context, result.toString());
		} else if (result == ResultCode.LOGIN_CONFLICT) {
			// This branch casts the context to LoginActivity, so a LOGIN_CONFLICT must be reported
			// with a LoginActivity context; any other context throws ClassCastException.
			LoginActivity activity = (LoginActivity) context;
			activity.showForceLoginDialog();
		} else if (result == ResultCode.LOGIN_REQUIRED) {
			// Unlike SESSION_EXPIRED, LOGIN_REQUIRED shows no dialog and goes straight to logout
			// after clearing the session id.
			UILApplication.session.getLoginInfo().sessionId = null;
			logout();
		} else {
			// Any other code is shown as a toast of its toString, the same as GENERAL_ERROR.
			ToastUtil.show(context, result.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
