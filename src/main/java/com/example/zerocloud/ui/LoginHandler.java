/*
 * Runs login steps on the handler's thread as numbered messages arrive for LoginActivity. 0 and -1
 * report failed connections or requests, and -2 branches on the ResultCode of a failed login. 1
 * saves the logged-in session into settings and the image cache, 3 and 4 handle the avatar from
 * the server or from the cache, and 5 to 8 cover user info, offline mode, sync counts and crash
 * files. Most steps read the shared UILApplication.session and call back into the activity, so the
 * later steps rely on a successful login having filled that session.
 */
package com.example.zerocloud.ui;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		ResultCode result;
		String message;
		switch (msg.what) {

		// On a connection failure a toast is shown and only the loading dialog is closed; unlike
		// case -1, the views are not reset.
		case 0:

			message = "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25";
			ToastUtil.show(activity, message);
			activity.loadingDialog.dismiss();

			break;

		case -1:
			Log.e("abc", "SessionId - " + this.getClass().getCanonicalName());
			// msg.obj must carry a ResultCode here. The loading dialog is closed and the views are
			// reset before the activity's generic error handling runs.
			result = (ResultCode) msg.obj;

			activity.loadingDialog.dismiss();
			activity.initViews();
			activity.handleError(result, activity);

			break;

		case -2:

			Log.e("abc", "SessionId - " + this.getClass().getCanonicalName());
			result = (ResultCode) msg.obj;

			activity.loadingDialog.dismiss();

			// Only the null and NEED_RESTART branches reset the views; the other branches leave
			// the login form as it is.
			if (result == null) {
				activity.initViews();

				message = "\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898";
				ToastUtil.show(activity, message);

				Log.e("abc", "异常 - " + this.getClass().getCanonicalName());
			} else if(result==ResultCode.NEED_RESTART){
				
				activity.initViews();

				message = "\u7f51\u7edc\u8fde\u63a5\u6709\u95ee\u9898,\u5efa\u8bae\u91cd\u542f\u5e94\u7528";
				ToastUtil.show(activity, message);
				
			}else if (result == ResultCode.SESSION_EXPIRED) {

				// The stored token and session key are cleared before retrying, so the retry
				// opens a new session instead of reusing the expired one.
				UILApplication.session.getUserInfo().token = null;
				UILApplication.session.getUserInfo().sessionKey = null;
				// Retries with the credentials and device type the activity last used, now that
				// the expired session data is gone.
				activity.doLogin(activity.username, activity.password, activity.deviceType, true);
				Log.e("abc", "SessionId - " + this.getClass().getCanonicalName());
			} else if (result == ResultCode.WRONG_PASSWORD) {

				String msg1 = "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef";
				ToastUtil.show(activity, msg1);
			} else if (result == ResultCode.FORCE_LOGIN) {

				activity.showForceLoginDialog();
			} else if (result == ResultCode.TOKEN_INVALID) {

				// Only the token is cleared here; no retry is started, unlike the SESSION_EXPIRED
				// branch.
				UILApplication.session.getUserInfo().token = null;
			} else {

				ToastUtil.show(activity, result.toString());
			}

			// Runs after every -2 branch, including the retry, so the wait image is hidden even
			// while a new login is starting.
			activity.waitImage.setVisibility(View.GONE);

			break;

		case 1: // 登录服务器成功

			activity.settings.setName(activity.username);
			activity.settings.setPwd(activity.password);
			// Each session read is wrapped on its own, so a missing user info or config skips only
			// that one setting and the rest of the save still runs.
			try {
				activity.settings.setUserId(UILApplication.session.getUserInfo().userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.settings.setTime(System.currentTimeMillis());
			activity.settings.setToken(UILApplication.session.getToken());
			activity.settings.setPendingCount(UILApplication.session.pendingCount);
			
			try {
				activity.settings.setSessionId(UILApplication.session.getUserInfo().sessionKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The token was already written from the session above; if the config read
				// succeeds, it overwrites that value.
				activity.settings.setToken(UILApplication.session.getConfig().getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				activity.settings.setSessionIdTime(UILApplication.session.getUserInfo().expireTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.settings.setAccount(UILApplication.session.getAccount());
			activity.settings.setAutoLogin(true);

			try {
				// The insert-or-update keeps a single email entry per user id in the image cache.
				if (!activity.imageCache.hasUser(UILApplication.session.getUserInfo().userId)) {
					activity.imageCache.insertUserEmail(UILApplication.session.getUserInfo().userId, activity.username);
				} else {
					activity.imageCache.updateUserEmail(UILApplication.session.getUserInfo().userId, activity.username);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// A nonzero autoLoginTime sets both the in-memory wifiOnly flag and the saved
				// region flag.
				if (UILApplication.session.getUserInfo().autoLoginTime != 0) {
					UILApplication.wifiOnly = true;
					activity.settings.setRegion(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Crash files are cleaned before onDataConnected carries on the connected flow.
			activity.cleanCrashFiles();
			activity.onDataConnected();

			break;

		case 2:

			activity.showCheckVersionDialog();

			break;

		case 3: // 从服务器下载头像成功

			if (activity.userModel.avatar != null) {
				// The avatar bytes are decoded into the shared static bitmap and stored with the
				// login request's time, which case 4 later compares. The version check follows
				// whether or not an avatar came back.
				LoginActivity.avatarBitmap = BitmapFactory.decodeByteArray(activity.userModel.avatar, 0, activity.userModel.avatar.length);
				try {
					if (activity.imageCache.hasUserHead(UILApplication.session.getUserInfo().userId)) {
						activity.imageCache.updateUserHead(UILApplication.session.getUserInfo().userId, activity.userModel.avatar,
								activity.loginRequest.time.getTime());
					} else {
						activity.imageCache.insertUserHead(UILApplication.session.getUserInfo().userId, activity.username,
								activity.userModel.avatar, activity.loginRequest.time.getTime());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity.onCheckVersion();

			break;

		case 4: // 从本地缓存加载头像

			try {
				// The cached avatar is looked up by the user id converted to a string; a failed
				// lookup is only logged.
				LoginActivity.avatarBitmap = activity.imageCache.getUserHeadByAccount(String.valueOf(UILApplication.session.getUserInfo().userId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (LoginActivity.avatarBitmap != null) {
				// Example: a cached head time of 100 and a request time of 200 leads to
				// onServerLogin, while a cached time of 200 or more goes straight to the version
				// check. A missing cached bitmap also leads to onServerLogin.
				if (activity.imageCache.getUserHeadTime() < activity.loginRequest.time.getTime()) {
					activity.onServerLogin();
				} else {
					activity.onCheckVersion();
				}
			} else {
				activity.onServerLogin();
			}

			break;

		case 5:
			activity.fetchUserInfo(UILApplication.session.getUserInfo().userId);

			break;

		case 6: // 离线模式

			// Offline mode is a global flag, and once it is set LoginResultReceiver ignores
			// further login broadcasts.
			UILApplication.offlineMode = true;
			activity.openMainActivity();

			break;

		case 7: // 有未上传文件、未下载文件、删除盘里文件

			// The dialog appears when uploads exceed one, any download is pending, or deletes
			// exceed one. For example, counts of 1, 0 and 1 show nothing, while 2, 0 and 0 show
			// the dialog.
			if (activity.syncState.getUploadCount() > 1 || activity.syncState.getDownloadCount() > 0 || activity.syncState.getDeleteCount() > 1) {
				activity.showVersionErrorDialog();
			}
			
			break;
			
		case 8 :		//将崩溃文件记录在配置文件中
			
			// The crash file's name is recorded in settings before the file is deleted; a failed
			// delete is only logged.
			if(activity.crashFile != null){
				activity.settings.setEfName(activity.crashFile.getName());
			}
			try{
				activity.crashFile.delete();
			}catch(Exception e){
				e.printStackTrace();
			}
					
			break;
		}
	}
}
