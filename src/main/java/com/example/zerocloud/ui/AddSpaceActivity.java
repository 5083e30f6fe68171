/*
 * Builds an invitation message that embeds the session's invite code, queues a background load on
 * the inherited worker queue, and wires up three buttons: back, opening InviatedActivity, and a
 * system share chooser that carries the invitation text. setupViews reads UILApplication.session
 * straight away, so the session manager must already exist when this screen is created.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;

import java.io.File;

/**
 * 免费扩容
 */
public class AddSpaceActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private Button listButton;
	private Button infoButton;
	String inviteText;
	TextView contentView;
	AccountManager appState2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addspace);
		setupViews();
	}

	private void setupViews() {
		appState2 = UILApplication.session;
		backButton = (Button) findViewById(R.id.back);
		contentView = (TextView) findViewById(R.id.addspace_content);
		infoButton = (Button) findViewById(R.id.addspace_toInfo);
		listButton = (Button) findViewById(R.id.addspace_toList);
		backButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		// The text is built once, during setup; if inviteCode is null at that moment, Java string
		// concatenation inserts the literal "null", and later changes to the code are not picked
		// up.
		inviteText = "您的好友邀请您加入“隐私云盘”扩容计划！您只需在注册时填入邀请码(" + appState2.getSessionManager().inviteCode + ")，您和您的好友即可得到永久的免费空间奖励！"
				+ "(本应用采用碎片化多云存储技术，密文、私照随意存，通讯录安全备份！)" + "您可以在各应用平台或百度搜索“隐私云盘”，也可到该地址直接下载:"
				+ "http://download.example/down/";
		// A failure while queueing is only printed, so the screen still finishes opening.
		try {
			loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadData() {
		// worker is created in BaseActivity.onCreate, so this only works after super.onCreate has
		// run, as it does here.
		worker.enqueue(new AddSpaceCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.addspace_toList:
			startActivity(new Intent(this, InviatedActivity.class));
			slideTransition();
			break;
		case R.id.addspace_toInfo:
			try {
				// Passing an empty path sends shareText down its plain-text branch.
				shareText("请选择：", inviteText, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void shareText(String title, String body, String filePath) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// A null or empty path gives text/plain; a non-empty path that is not an existing regular
		// file sets no MIME type at all, and only the text extra is sent.
		if (filePath == null || filePath.equals("")) {
			shareIntent.setType("text/plain");
		} else {
			File f = new File(filePath);
			if (f != null && f.exists() && f.isFile()) {
				String type = "image/png";
				shareIntent.setType(type);
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			}
		}
		shareIntent.putExtra(Intent.EXTRA_TEXT, body);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, title));
	}

	/**
	 * Created along with the instance, before onCreate runs.
	 */
	Handler handler2 = new AddSpaceHandler(this);

}
