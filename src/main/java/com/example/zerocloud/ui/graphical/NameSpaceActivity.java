/*
 * Menu screen that opens the pie chart for one of four spaces. Each tile maps to a space code that
 * is passed to GraphicalActivity as the space extra: WP for the cloud drive, MP for notes, PP for
 * the password box and CP for contacts. This activity finishes itself after starting the chart, so
 * going back from the chart does not return here.
 */
package com.example.zerocloud.ui.graphical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.ui.BaseActivity;

//图形化展示界面
public class NameSpaceActivity extends BaseActivity implements View.OnClickListener{
	
	Button backButton;
	LinearLayout cloudButton;
	LinearLayout memoButton;
	LinearLayout passwordButton;
	LinearLayout contactButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_namespace);
		
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.back);
		cloudButton = (LinearLayout) findViewById(R.id.namespace_cloud);	
		memoButton = (LinearLayout) findViewById(R.id.namespace_memo);	
		passwordButton = (LinearLayout)findViewById(R.id.namespace_password);		
		contactButton = (LinearLayout) findViewById(R.id.namespace_contact);	
		
		backButton.setOnClickListener(this);
		cloudButton.setOnClickListener(this);
		memoButton.setOnClickListener(this);
		passwordButton.setOnClickListener(this);
		contactButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.namespace_cloud:			
			openSpace("WP");		
			break;
		case R.id.namespace_memo:	
			openSpace("MP");
			break;
		case R.id.namespace_contact:		
			openSpace("CP");
			break;
		case R.id.namespace_password:
			openSpace("PP");
			break;
		default:
			break;
		}
	}

	/**
	 * Calling finish() right after startActivity drops this screen from the back stack. The space
	 * code must be one that GraphicalActivity's title chain recognises, or the title keeps its
	 * layout text.
	 */
	private void openSpace(String space) {
		Intent intent = new Intent(NameSpaceActivity.this,GraphicalActivity.class);
		intent.putExtra("space", space);
		startActivity(intent);
		finish();
	}
	
}
