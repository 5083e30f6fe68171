/*
 * Checks whether any of up to 100 running tasks has this app's package as its top or base
 * activity, and logs the answer.
 */
package com.example.zerocloud.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 应用是否运行
 *
 */
public class AppRunningChecker {

	public static boolean isAppRunning(Context context) {

		boolean isAppRunning = false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			// There is no break, so any one match keeps the flag true for the rest of the loop.
			if (info.topActivity.getPackageName().equals("com.example.zerocloud")
					|| info.baseActivity.getPackageName().equals("com.example.zerocloud")) {
				isAppRunning = true;
			}

		}
		Log.i("abc", "是否在运行---" + isAppRunning);

		return isAppRunning;

	}

}
