/*
 * Lets the user type a name, search for matching regions in the background and pick one from a
 * list. The search button rejects blank input with a toast; otherwise startSearch shows the
 * loading dialog and enqueues a RegionSearchTask that is given this activity. The SchoolAdapter is
 * created once in initViews over the regions list. The back button finishes the screen with result
 * code 0.
 */
package com.example.zerocloud.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.SchoolAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.NamedRecord;
import com.example.zerocloud.packet.NamedRecordList;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRegionActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private EditText searchInput;
	private Button searchButton;
	private ListView regionList;
	SchoolAdapter adapter;

	AccountManager session;
	/**
	 * Public static, so other screens can read the chosen region after this one finishes; this
	 * class itself never writes it.
	 */
	public static NamedRecord selectedRegion;
	String keyword;

	NamedRecordList regionManager;

	List regions;

	Handler handler = new RegionSearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region);
		initViews();
	}

	private void initViews() {

		session = UILApplication.session;

		// Created before the adapter in initViews so the adapter always starts with a non-null,
		// empty list.
		regions = new ArrayList();

		// Instantiate views
		backButton = (Button) findViewById(R.id.back);
		searchInput = (EditText) findViewById(R.id.editText);
		searchButton = (Button) findViewById(R.id.search);
		regionList = (ListView) findViewById(R.id.listview);

		// Add listeners
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		adapter = new SchoolAdapter(this, regions);
		regionList.setAdapter(adapter);
		regionList.setOnItemClickListener(new RegionItemClickListener(this));
	}

	/**
	 * The dialog is shown before the task is enqueued so it is visible while the search runs; the
	 * task receives this activity, and onClick sets keyword before calling this.
	 */
	private void startSearch() {
		loadingDialog.setProgressText("正在搜索...");
		loadingDialog.show();
		worker.enqueue(new RegionSearchTask(this));
	}

	/**
	 * First targets the stock browser component explicitly; if that activity is not installed, it
	 * falls back to a plain ACTION_VIEW intent so the system picks a handler, and a failure there
	 * is only logged.
	 */
	@TargetApi(16)
	void openInBrowser(String url) {
		Uri uri = Uri.parse(url);
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(uri);
			intent.setClassName("com.android.browser",
					"com.android.browser.BrowserActivity");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 0 equals Activity.RESULT_CANCELED.
			setResult(0);
			finish();
			break;
		case R.id.search:
			keyword = searchInput.getText().toString();
			// Input of only spaces is rejected by the trim check, but keyword itself is stored
			// untrimmed.
			if (keyword != null && !keyword.trim().equals("")) {
				try {
					startSearch();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(this, "请输入名称");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
