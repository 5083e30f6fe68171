/*
 * Advances the password-input screen by message code, with each background task posting one code.
 * 5 follows passing local and remote checks, 4 follows account verification, 3 follows the image
 * fetch and 6 follows activation. -1 closes the loading dialog and hands the ResultCode to
 * handleError. Cases 3 and 4 keep a cached head image in appConfig current by comparing its stored
 * time with accountInfo.date.
 */
package com.example.zerocloud.ui.thirdverify;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class InputPwdHandler extends Handler {
	final InputPwdActivity activity;
	
	InputPwdHandler(InputPwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingDialog.dismiss();
			break;
		case -1:
			// obj is null when the task's call threw before returning a result.
			ResultCode rc = (ResultCode) msg.obj;
			activity.loadingDialog.dismiss();
			activity.handleError(rc, activity); 
			break;
		case 1:
			// Copies the logged-in account and session state into appState and turns on
			// auto-login. The settings, phone, user-record and expiry steps each catch and print
			// their own failure, so the remaining steps and connect still run.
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
				// A nonzero expireTime turns on wifiOnly and the region flag, while zero leaves
				// both unchanged.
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
				InputPwdActivity.certBitmap = BitmapFactory.decodeByteArray(activity.userData.payload, 0, activity.userData.payload.length);
				try {
					// The cached head is stamped with accountInfo.date, the same time that case 4
					// later compares against.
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
				// certBitmap is static, so if this lookup throws it keeps whatever value it held
				// before.
				InputPwdActivity.certBitmap = activity.appConfig.getUserHeadByAccount(String.valueOf(
						UILApplication.session.getCurrentAccount().userId));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

			if(InputPwdActivity.certBitmap != null) {
				// Refetch when the cache is older than the account date: a stored 1000 against
				// 2000 gives 1000 < 2000 and calls loadCertificate, while equal times reuse the
				// cached image.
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
			UILApplication.offlineMode = true;
			activity.onLoginSuccess();
			break;
		}
	}
}
