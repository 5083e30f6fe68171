/*
 * Shows name and password fields in which both the back button and the confirm view simply close
 * the screen; nothing reads the inputs in this code. The class extends plain Activity instead of
 * BaseActivity, so it gets no worker queue, loading dialog or foreground/background session
 * handling.
 */
package com.example.zerocloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;

/**
 * 认证云空间Activity
 */
public class AuthenticationActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private TextView okView;
	private EditText nameInput;
	private EditText pwdInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vercloud);
		bindViews();
	}

	private void bindViews() {
		backButton = (Button) findViewById(R.id.vercloud_back);
		okView = (TextView) findViewById(R.id.vercloud_ok);
		nameInput = (EditText) findViewById(R.id.vercloud_name);
		pwdInput = (EditText) findViewById(R.id.vercloud_pwd);
		backButton.setOnClickListener(this);
		okView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vercloud_back:
			this.onBackPressed();
			break;
		case R.id.vercloud_ok:
			// Confirming closes the screen without checking or sending the entered name or
			// password.
			AuthenticationActivity.this.finish();
			break;
		}
	}
}
