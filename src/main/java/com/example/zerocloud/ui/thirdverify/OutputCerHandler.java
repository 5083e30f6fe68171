/*
 * Steps the certificate-export screen forward by message code. 5, after passing local and remote
 * checks, sets account info; 4, after verification, picks the cached or a fresh head image; 3
 * stores a fetched image. 1, after a certificate submit, saves the session and connects, and 6,
 * after activation, reveals the layout. -1 closes the dialog and passes the ResultCode to
 * handleError.
 */
package com.example.zerocloud.ui.thirdverify;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class OutputCerHandler extends Handler {
	final OutputCerActivity activity;
	
	OutputCerHandler(OutputCerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			// obj is null when the posting task's call threw before returning.
			ResultCode rc = (ResultCode) msg.obj;
			activity.loadingDialog.dismiss();
			activity.handleError(rc, activity); 
			break;
		case 1:
			// Copies account and session state into appState with auto-login on. The settings,
			// phone, user-record and expiry steps each catch and print their own failure, so later
			// steps and connect still run.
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
				OutputCerActivity.certImage = BitmapFactory.decodeByteArray(activity.userData.payload, 0, activity.userData.payload.length);
				try {
					// The cached head is stamped with accountInfo.date, which case 4 later
					// compares against.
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
				// certImage is static, so if this lookup throws it keeps its previous value.
				OutputCerActivity.certImage = activity.appConfig.getUserHeadByAccount(String.valueOf(
						UILApplication.session.getCurrentAccount().userId));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

			if(OutputCerActivity.certImage != null) {
				// Refetch when the cache is older: a stored 1000 against an account date of 2000
				// calls loadCertificate, while equal times reuse the cached image.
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
			activity.setAccountInfo(UILApplication.session.getCurrentAccount().userId);
			break;
		case 6:
			// Dismisses the dialog and shows rootLayout without starting any further step.
			activity.rootLayout.setVisibility(View.VISIBLE);
			activity.loadingDialog.dismiss();
			UILApplication.offlineMode = true;
			break;
		}
	}
}
