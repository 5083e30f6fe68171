/*
 * Shows one group member's profile and lets the viewer change that member's administrator role or
 * remove them from the group, with the options offered depending on both people's roles. onCreate
 * reads the member and the viewer from intent extras. initViews shows the cached avatar and
 * nickname and hides buttons by role. Two tasks are then queued on the inherited worker to load
 * the member's details, which refreshUi draws from userInfoRequest. Role changes and removal are
 * sent as packets through further queued tasks, and onBackPressed hands resultType back to the
 * opening screen.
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
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.LongLongKindPacket;
import com.example.zerocloud.packet.LongPair;
import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.packet.TimestampPacket;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util2.ImageLoaderThread;
import com.example.zerocloud.view.CircleImageView;

public class GroupUserInfoActivity extends BaseActivity implements
		OnClickListener {
	FileMetaRecord user;
	private FileMetaRecord myself;
	Button setManagerButton;
	CircleImageView headView;
	private TextView nameView, userIdView, mailView, sexView, ageView, signView;
	private Button backButton;
	private Button expelledButton;// 把用户踢出群
	private View centerView;
	/**
	 * Sent back as the "type" extra in onBackPressed and reset to 0 by initViews;
	 * GroupUsersActivity drops the member from its list only when this is 1.
	 */
	int resultType;
	private AccountManager dataStore;
	ServerApiClient apiClient;
	DatabaseHelper databaseHelper;
	Bitmap avatarBitmap;
	/**
	 * Read by refreshUi, so it must be set before refreshUi runs or the first getter call throws
	 * NullPointerException.
	 */
	MemberInfoPacket userInfoRequest;
	TimestampPacket groupUserRequest;
	ChunkStatePacket userRequest;
	private long groupId;
	Handler handler = new GroupUserInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupusersinfo);
		// Both extras must be present: initViews dereferences user and myself outside any try
		// block.
		user = (FileMetaRecord) getIntent().getSerializableExtra("user");
		myself = (FileMetaRecord) getIntent().getSerializableExtra("myself");
		this.initViews();
		try {
			// Both loads are keyed by the member id; the try block only guards the queuing, not
			// the work done later by the tasks.
			this.loadUser(user.memberId);
			this.loadUserInfo(user.memberId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		resultType = 0;
		dataStore = UILApplication.session;
		apiClient = dataStore.getApiClient();
		databaseHelper = UILApplication.databaseHelper;
		// The group id comes from the member record and is reused by setRole and expelUser.
		groupId = user.getGroupId();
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
			// The cache is keyed by member id; on a miss the layout's default head image stays.
			avatarBitmap = (Bitmap) ImageLoaderThread.bitmapCache.get(user.memberId);

			if (avatarBitmap != null) {
				headView.setImageBitmap(avatarBitmap);
			}
			nameView.setText(user.getNickname());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A creator may toggle administrator status for anyone except another creator. An
		// administrator may only expel ordinary members. Anyone else sees neither button. For
		// example, an administrator viewing an ordinary member loses the manager button and the
		// center view but keeps the expel button.
		if (myself.getRole() == MemberRole.creator) {
			if (user.getRole() == MemberRole.creator) {
				setManagerButton.setVisibility(View.GONE);
				expelledButton.setVisibility(View.GONE);
			} else if (user.getRole() == MemberRole.administrator) {
				// The label matches the toggle onClick performs: demote an administrator, promote
				// anyone else.
				setManagerButton.setText("取消管理员");
			} else {
				setManagerButton.setText("设置管理员");
			}
		} else if (myself.getRole() == MemberRole.administrator) {
			if (user.getRole() == MemberRole.administrator) {
				setManagerButton.setVisibility(View.GONE);
				expelledButton.setVisibility(View.GONE);
			} else if (user.getRole() == MemberRole.creator) {
				setManagerButton.setVisibility(View.GONE);
				expelledButton.setVisibility(View.GONE);
			} else {
				setManagerButton.setVisibility(View.GONE);
				centerView.setVisibility(View.GONE);
			}
		} else {
			setManagerButton.setVisibility(View.GONE);
			expelledButton.setVisibility(View.GONE);
		}
	}

	private void loadUser(long userId) {
		worker.enqueue(new UserInfoLoadTask(this, userId));
	}

	/**
	 * The views are filled by position, not by their names: mailView gets the signature, sexView
	 * the role label, ageView the level and signView the nickname.
	 */
	final void refreshUi() {

		userIdView.setText(userInfoRequest.getUserId() + "");

		String signature = userInfoRequest.getSignature();
		// A null or empty signature clears the field instead of leaving earlier text.
		if (signature != null && !signature.equals("")) {

			mailView.setText(signature);
		} else {
			mailView.setText("");
		}

		sexView.setText(userInfoRequest.role.getLabel());
		ageView.setText(userInfoRequest.getLevel() + "");
		signView.setText(userInfoRequest.getNickname());
	}

	private void setRole(MemberRole role) {
		// The packet carries the group, the member and the requested role.
		LongLongKindPacket request = new LongLongKindPacket(groupId, user.memberId,role);
		worker.enqueue(new GroupUserRequestTask(this, request));
	}

	private void expelUser() {
		LongPair request = new LongPair(groupId,user.memberId);
		worker.enqueue(new UserRequestTask(this, request));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupuserinfo_back:
			finish();
			break;
		case R.id.groupuserinfo_setManager:
			// The choice reads the role carried in the intent's record, not a freshly loaded one.
			if (user.getRole() == MemberRole.administrator) {
				setRole(MemberRole.ordinary);
			} else {
				setRole(MemberRole.administrator);
			}
			break;
		case R.id.groupuserinfo_expelledGroup:
			try {
				expelUser();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called with the member id despite the parameter name; the packet is stored in a field before
	 * the task is queued.
	 */
	public void loadUserInfo(long timestamp) {
		groupUserRequest = new TimestampPacket(timestamp);
		worker.enqueue(new UserDetailLoadTask(this));
	}

	public void reloadUser() {
		worker.enqueue(new UserAvatarTask(this));
	}

	@Override
	public void onBackPressed() {
		// The back button in the layout calls finish() and sets no result; only the system back
		// key returns resultType. The -1 equals RESULT_OK, which GroupUsersActivity's
		// onActivityResult requires.
		Intent intent = new Intent(GroupUserInfoActivity.this,
				GroupUsersActivity.class);
		intent.putExtra("type", resultType);
		setResult(-1, intent);
		super.onBackPressed();
	}

}
