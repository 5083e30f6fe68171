/*
 * Shows a three-page intro, with a background image on each page; a tap on the last page is
 * handled by GuideNextClickListener. goToLogin opens the login screen with auto-run off and closes
 * the guide. Page changes are passed to handlePage, which does nothing.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.view.MyScrollLayout;
import com.example.zerocloud.view.PageSelectListener;

public class GuideActivity2 extends BaseActivity implements PageSelectListener {

	private MyScrollLayout scrollLayout;
	RelativeLayout guide1Layout, guide2Layout, guide3Layout;
	private RelativeLayout finishLayout;
	PreferencesStore presenter = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_guide);

		this.initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		scrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		guide1Layout = (RelativeLayout) findViewById(R.id.guide1);
		guide2Layout = (RelativeLayout) findViewById(R.id.guide2);
		guide3Layout = (RelativeLayout) findViewById(R.id.guide3);
		
		guide1Layout.setBackgroundResource(R.drawable.paper_one);
		guide2Layout.setBackgroundResource(R.drawable.paper_two);
		guide3Layout.setBackgroundResource(R.drawable.paper_three);

		// This is the same view as guide3Layout, so only the last page responds to taps.
		finishLayout = (RelativeLayout) findViewById(R.id.guide3);

		finishLayout.setOnClickListener(new GuideNextClickListener(this));

		scrollLayout.setOnPageSelectListener(this);

	}

	@Override
	public void onPageSelected(int page) {
		handlePage(page);
	}

	private void handlePage(int page) {
	}

	public void goToLogin(){
		Intent intent = new Intent(this, LoginActivity.class);
		// Finishing after the start keeps the guide out of the back stack.
		intent.putExtra("isAutoRun", false);
		startActivity(intent);
		slideTransition();
		finish();
	}}
