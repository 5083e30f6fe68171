/*
 * Works as the launch screen. It records the path of a file opened or shared from another app in
 * UILApplication.currentPath, then moves on. In offline mode it goes straight to the main screen;
 * otherwise it posts LoadingCheckRunnable, which can choose among the four go methods. Each go
 * method starts its target, plays the slide transition and finishes, so back never returns here.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.ui.gesture.GestureActivity;
import com.example.zerocloud.util.PreferencesStore;

public class LoadingActivity extends BaseActivity {
	PreferencesStore presenter;
	private final long startDelay = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		// Both branches extract the path the same way; offline mode only skips the posted check.
		if (UILApplication.offlineMode) {
			try {
				Intent intent = getIntent();
				String action = intent.getAction();
				Log.e("create", "action - login- " + action);
				if (Intent.ACTION_VIEW.equals(action)
						|| Intent.ACTION_SEND.equals(action)) {
					// A VIEW intent carries its URI as data; a SEND without data falls back to the
					// first clip item. A null clip data throws, the catch handles it, and
					// currentPath is left unchanged.
					if (intent.getData() != null)
						UILApplication.currentPath = getFilePath(intent
								.getData());
					else
						UILApplication.currentPath = getFilePath(intent
								.getClipData().getItemAt(0).getUri());
					Log.e("create", "createLogin -- "
							+ UILApplication.currentPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Main opens even when the shared file's path can't be found.
			goToMain();
		} else {
			try {
				Intent intent = getIntent();
				String action = intent.getAction();
				Log.e("create", "action - " + action);
				Uri uri = intent.getData();
				if (Intent.ACTION_VIEW.equals(action)
						|| Intent.ACTION_SEND.equals(action)) {
					if (uri != null)
						UILApplication.currentPath = getFilePath(uri);
					else
						UILApplication.currentPath = getFilePath(intent
								.getClipData().getItemAt(0).getUri());
					Log.e("create", "create -- " + UILApplication.currentPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Assigned before posting so the field is set when the runnable runs.
			presenter = UILApplication.storageHelper;
			// Even with a zero delay, the check runs on a later pass of this thread's message
			// loop, after onCreate returns.
			new Handler().postDelayed(new LoadingCheckRunnable(this),
					startDelay);
		}

	}

	private String getFilePath(Uri uri) {
		String path = null;
		if (uri != null) {
			// content URIs are resolved through the MediaStore DATA column. A null cursor or an
			// empty result leaves the path null, and a missing column throws to the caller's
			// catch.
			if (uri.getScheme().toString().compareTo("content") == 0) {
				ContentResolver resolver = this.getContentResolver();
				Cursor cursor = resolver.query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					cursor.close();
				}
			} else if (uri.getScheme().compareTo("file") == 0) {// 存储　Uri为file://
				path = uri.toString();
				path = path.replace("file://", "");
			}
		}
		return path;
	}

	public void goToGesture() {
		startActivity(new Intent(LoadingActivity.this, GestureActivity.class));
		slideTransition();
		finish();
	}

	public void goToLogin() {
		startActivity(new Intent(LoadingActivity.this, LoginActivity.class));
		slideTransition();
		finish();
	}

	public void goToMain() {
		startActivity(new Intent(LoadingActivity.this, MainActivity.class));
		slideTransition();
		finish();
	}

	public void goToGuide() {
		startActivity(new Intent(LoadingActivity.this, GuideActivity2.class));
		slideTransition();
		finish();
	}
}
