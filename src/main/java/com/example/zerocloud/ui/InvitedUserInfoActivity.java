/*
 * Shows a read-only profile for an invited user. It reuses the group member layout with both
 * action buttons hidden and sets its own title. onCreate reads a CacheItem, shows the cached
 * avatar and nickname, then queues two tasks keyed by the user id. refreshUi draws the loaded
 * details from userInfoRequest. A back press returns RESULT_OK with type 0.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.CacheItem;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util2.AdapterImageThread;
import com.example.zerocloud.view.CircleImageView;

public class InvitedUserInfoActivity extends BaseActivity implements
		OnClickListener {
	CacheItem user;
	private Button setManagerButton;
	CircleImageView headView;
	private TextView nameView, userIdView, mailView, sexView, ageView, signView;
	private Button backButton;
	private Button expelledButton;// 把用户踢出群
	private View centerView;
	private TextView titleView;
	private int resultType;
	private AccountManager dataStore;
	ServerApiClient apiClient;
	DatabaseHelper databaseHelper;
	Bitmap avatarBitmap;
	MemberInfoPacket userInfoRequest;
	TimestampPacket groupUserRequest;
	ChunkStatePacket userRequest;
	Handler handler = new InvitedUserInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupusersinfo);
		// The extra must be a CacheItem; initViews dereferences it outside any try block.
		user = (CacheItem) getIntent().getSerializableExtra("user");
		this.initViews();
		try {
			// Separate try blocks mean a failure while queuing the first task still lets the
			// second be queued.
			this.loadUser(user.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			this.loadUserInfo(user.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		resultType = 0;
		dataStore = UILApplication.session;
		apiClient = dataStore.getApiClient();
		databaseHelper = UILApplication.databaseHelper;
		titleView = (TextView) findViewById(R.id.groupusers_title);
		backButton = (Button) findViewById(R.id.groupuserinfo_back);
		headView = (CircleImageView) findViewById(R.id.groupuserinfo_head);
		nameView = (TextView) findViewById(R.id.groupuserinfo_name);
		userIdView = (TextView) findViewById(R.id.groupuserinfo_userID);
		mailView = (TextView) findViewById(R.id.groupuserinfo_mail);
		sexView = (TextView) findViewById(R.id.groupuserinfo_sex);
		ageView = (TextView) findViewById(R.id.groupuserinfo_age);
		signView = (TextView) findViewById(R.id.groupuserinfo_sign);
		setManagerButton = (Button) findViewById(R.id.groupuserinfo_setManager);
		centerView = findViewById(R.id.groupuserinfo_centerView);
		expelledButton = (Button) findViewById(R.id.groupuserinfo_expelledGroup);

		backButton.setOnClickListener(this);
		setManagerButton.setOnClickListener(this);
		expelledButton.setOnClickListener(this);

		try {
			// This screen reads the avatar from AdapterImageThread's cache, keyed by user id; on a
			// miss the default head image stays.
			avatarBitmap = (Bitmap) AdapterImageThread.bitmapCache.get(user.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (avatarBitmap != null) {
			headView.setImageBitmap(avatarBitmap);
		}
		titleView.setText("用户信息");
		nameView.setText(user.getNickname());
		// With both buttons hidden, onClick only needs the back case, although listeners are still
		// attached.
		setManagerButton.setVisibility(View.GONE);
		expelledButton.setVisibility(View.GONE);
	}

	private void loadUser(long userId) {
		worker.enqueue(new InvitedUserInfoLoadTask(this, userId));
	}

	/**
	 * Must run only after userInfoRequest is set. Views are filled by position: signature in
	 * mailView, role label in sexView, level in ageView, nickname in signView.
	 */
	final void refreshUi() {

		userIdView.setText(userInfoRequest.getUserId() + "");

		String signature = userInfoRequest.getSignature();
		if (signature != null && !signature.equals("")) {

			mailView.setText(signature);
		} else {
			mailView.setText("");
		}

		sexView.setText(userInfoRequest.role.getLabel());
		ageView.setText(userInfoRequest.getLevel() + "");
		signView.setText(userInfoRequest.getNickname());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupuserinfo_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The user id is wrapped in a TimestampPacket.
	 */
	public void loadUserInfo(long userId) {
		// Stored in a field before queuing so the task can read it.
		groupUserRequest = new TimestampPacket(userId);
		worker.enqueue(new InvitedUserRefreshTask(this));
	}

	public void reloadUser() {
		worker.enqueue(new AvatarLoadTask(this));
	}

	/**
	 * resultType stays 0 in this class, so GroupUsersActivity removes nobody on return.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(InvitedUserInfoActivity.this,
				GroupUsersActivity.class);
		intent.putExtra("type", resultType);
		setResult(-1, intent);
		super.onBackPressed();
	}

}
