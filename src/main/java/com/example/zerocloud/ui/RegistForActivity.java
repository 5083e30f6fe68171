/*
 * Chooses its path from the flagLogin intent extra, which defaults to 1 when absent. The next
 * button opens RegisterActivity when the flag is 1 and SetPwdActivity otherwise, both under
 * request 1. A RESULT_OK for that request finishes this screen as well.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.ui.thirdverify.SetPwdActivity;

/**
 * 注册第一步，目前有2个作用，
 * 首次注册和重新获取二级密码
 */
public class RegistForActivity extends BaseActivity implements View.OnClickListener {

	ImageView backView;
	TextView text2View, text3View;

	Button nextButton;

	/**
	 * 1 means first registration. Any other value means the second-level password path.
	 */
	int loginFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_before);
		loginFlag = getIntent().getIntExtra("flagLogin", 1);
		initViews();
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.back);
		nextButton = (Button) findViewById(R.id.regist_for_next);
		text2View = (TextView) findViewById(R.id.regist_text2);
		text3View = (TextView) findViewById(R.id.regist_text3);
		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The back arrow is made visible only for flag 1. Otherwise it keeps whatever visibility
		// the layout gives it.
		if (loginFlag == 1) {
			backView.setVisibility(View.VISIBLE);
		}
		setTipText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			RegistForActivity.this.finish();
			break;
		case R.id.regist_for_next:
			if (loginFlag == 1) {
				goRegister();
			} else {
				goSetPassword();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置操作介绍的html文本
	 * 
	 */
	private void setTipText() {
		// The red word reads 密码 for flag 1 and 二级密码 otherwise. The surrounding blue and red runs
		// are fixed, and Html.fromHtml renders the font colors.
		String content3 = "<font color=\'" + "#FFff0000" + "\' >"
				+ (loginFlag == 1 ? "密码" : "二级密码") + "</font>";
		try {
			String content = "<font color=\'" + "#4B9FFA" + "\' >"
					+ "请妥善保管" + "</font>" + content3 + "<font color=\'"
					+ "#4B9FFA" + "\' >" + "或" + "</font>"
					+ "<font color=\'" + "#FFff0000" + "\' >"
					+ "二维码" + "</font>";
			String content2 = "<font color=\'" + "#4B9FFA" + "\' >"
					+ "否则数据将" + "</font>" + "<font color=\'"
					+ "#FFff0000" + "\' >" + "永远" + "</font>"
					+ "<font color=\'" + "#4B9FFA" + "\' >"
					+ "无法找回" + "</font>";
			text2View.setText(Html.fromHtml(content));
			text3View.setText(Html.fromHtml(content2));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 到注册页面
	 * 
	 */
	private void goRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 1);
		slideTransition();
	}

	/**
	 * 到重置二级密码页面
	 * 
	 */
	private void goSetPassword() {
		Intent intent = new Intent(getApplicationContext(), SetPwdActivity.class);
		startActivityForResult(intent, 1);
		slideTransition();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterActivity.onRegisterSuccess sets RESULT_OK before finishing, so a successful
		// registration closes this screen too. Backing out of the child leaves this screen open.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				RegistForActivity.this.finish();
			}
		}

	}
}
