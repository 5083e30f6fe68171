/*
 * Steps the password-reset screen forward by message code. Success of the reset flow (1) saves the
 * new password and blanks saved login state, while a certificate submit's success (2) saves the
 * full session and connects. 5, 4 and 3 run the account-info, verification and head-image steps,
 * and -1 closes the dialog and hands the ResultCode to handleError.
 */
package com.example.zerocloud.ui.thirdverify;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class ResetPwdHandler extends Handler {
	final ResetPwdActivity activity;

	ResetPwdHandler(ResetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1:
				// obj is null when the reset flow caught an exception, because that path sets no
				// result.
				ResultCode rc = (ResultCode) msg.obj;
				activity.loadingDialog.dismiss();
				activity.handleError(rc, activity);
				break;
			case 1:
				// Stores newPwd and blanks deviceInfo, version, auto-login and time, the fields
				// that case 2 fills. It then drops the cipher the reset flow installed on the
				// account.
				activity.appState.setPwd(activity.newPwd);
				activity.appState.setDeviceInfo("");
				activity.appState.setVersion("");
				activity.appState.setAutoLogin(false);
				activity.appState.setTime(0L);
				activity.session.getCurrentAccount().cipher = null;
				activity.showTipDialog();
				break;
			case 2:
				// Each guarded step below prints its own failure, so connect is still reached.
				activity.appState.setName(UILApplication.session.getCurrentAccount().username);
				activity.appState.setUserId(UILApplication.session.getCurrentAccount().userId);
				activity.appState.setTime(System.currentTimeMillis());
				activity.appState.setDeviceInfo(UILApplication.session.getDeviceInfo());
				activity.appState.setPendingCount(UILApplication.session.pendingCount);
				activity.appState.setToken(UILApplication.session.getCurrentAccount().token);
				try {
					activity.appState.setSettings(UILApplication.session.getSettings().getValue());
				} catch(Exception ex) {
					ex.printStackTrace();
				}
				try {
					activity.appState.setPhone(UILApplication.session.getCurrentAccount().phone);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
				activity.appState.setVersion(UILApplication.session.getVersion());
				activity.appState.setAutoLogin(true);
				try {
					// Upsert keyed by userId: the username is inserted when no record exists and
					// updated otherwise.
					if (! activity.appConfig.hasUser(UILApplication.session.getCurrentAccount().userId)) {
						activity.appConfig.insertUserEmail(UILApplication.session.getCurrentAccount().userId,
								UILApplication.session.getCurrentAccount().username);
					}
					else activity.appConfig.updateUserEmail(UILApplication.session.getCurrentAccount().userId,
							UILApplication.session.getCurrentAccount().username);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					// A nonzero expireTime turns on wifiOnly and the region flag, while zero
					// leaves both unchanged.
					if (UILApplication.session.getCurrentAccount().expireTime != 0L) {
						UILApplication.wifiOnly = true;
						activity.appState.setRegion(true);
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				activity.connect();
				break;
			case 3:
				// A null payload skips decoding and caching but still continues to loadUserData.
				if(activity.userData.payload != null) {
					ResetPwdActivity.certBitmap = BitmapFactory.decodeByteArray(activity.userData.payload, 0, activity.userData.payload.length);
					try {
						if (! activity.appConfig.hasUserHead(UILApplication.session.getCurrentAccount().userId)) {
							activity.appConfig.insertUserHead(
									UILApplication.session.getCurrentAccount().userId,
									UILApplication.session.getCurrentAccount().username,
									activity.userData.payload, activity.accountInfo.date.getTime());
						}
						else {
							activity.appConfig.updateUserHead(UILApplication.session.getCurrentAccount().userId,
									activity.userData.payload, activity.accountInfo.date.getTime());
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				activity.loadUserData();
				break;
			case 4:
				try {
					// certBitmap is static, so if this lookup throws it keeps its previous value.
					ResetPwdActivity.certBitmap = activity.appConfig.getUserHeadByAccount(String.valueOf(
							UILApplication.session.getCurrentAccount().userId));
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}

				if(ResetPwdActivity.certBitmap != null) {
					// Refetch when the cache is older: a stored 1000 against an account date of
					// 2000 calls loadCertificate, while equal times reuse the cached image.
					if(activity.appConfig.getUserHeadTime() < activity.accountInfo.date.getTime()) {
						activity.loadCertificate();
					}
					else {
						activity.loadUserData();
					}
				}
				else activity.loadCertificate();
				break;
			case 5:
				activity.loadAccountInfo(UILApplication.session.getCurrentAccount().userId);
				break;
			case 6:
				activity.loadingDialog.dismiss();
				UILApplication.offlineMode = true;
				activity.onResetSuccess();
				break;
		}
	}
}
