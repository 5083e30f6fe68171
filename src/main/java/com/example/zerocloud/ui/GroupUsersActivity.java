/*
 * Lists a group's members, loads their avatars on a background loader thread, and lets the
 * signed-in user change their nickname in the group through a dialog. The member list is taken
 * from GroupSettingActivity.sortedMembers, and the signed-in user's own record is found in it by
 * id. When a member detail screen returns with type 1, removedUser is dropped and the list is
 * rebuilt. Both the worker and the loader are stopped in onDestroy.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.GroupUsersAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util2.ImageLoaderThread;

import java.util.List;

public class GroupUsersActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set in onCreate so other classes can reach the screen that is currently open.
	 */
	public static GroupUsersActivity instance = null;
	private Button backButton;
	private ListView userListView;
	private TextView renameView;
	List users;
	ImageLoaderThread loader;
	GroupUsersAdapter userAdapter;
	/**
	 * removedUser is removed from the list when a detail screen returns type 1; nothing in this
	 * class assigns it.
	 */
	FileMetaRecord selectedUser, removedUser;
	private AccountManager dataStore;
	private ServerApiClient apiClient;
	ExtendedFileItem groupInfo;
	private View dialogView;
	private Button renameOkButton, renameCancelButton;
	EditText renameEditText;
	private ImageView clearImage;
	Dialog renameDialog;

	boolean loading = false;
	private boolean sorted = false;
	private int resultType = 0;
	private int requestCode = 0;
	Handler handler = new GroupUsersHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupusers);
		instance = this;
		groupInfo = (ExtendedFileItem) getIntent().getSerializableExtra("GE");
		initViews();
	}

	private void initViews() {
		dataStore = UILApplication.session;
		apiClient = UILApplication.session.getApiClient();
		backButton = (Button) findViewById(R.id.groupusers_back);
		// The list is shared with GroupSettingActivity rather than copied, and must be filled
		// before this screen opens, or the size() calls below throw.
		users = GroupSettingActivity.sortedMembers;
		// The loader is started and then given every member to load avatars for; onDestroy stops
		// it.
		loader = new ImageLoaderThread(GroupUsersActivity.this, AvatarSize.Big,
				groupInfo.size, 1);
		loader.startLoading();
		loader.start();
		loader.enqueueAll(users);
		userListView = (ListView) findViewById(R.id.groupusers_listview);
		renameView = (TextView) findViewById(R.id.groupusers_rename);
		dialogView = View.inflate(this, R.layout.dialog_modify_nickname, null);
		renameView.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Must run before any rename click: if the signed-in user's id is not in the list,
		// selectedUser stays null.
		selectUser(apiClient.userId);
		userListView.setOnItemClickListener(new GroupUserItemClickListener(
				this));
		showUsers(users);
	}

	public void showUsers(List users) {
		// A new adapter is built on each call, so a replaced list is picked up; refreshUsers only
		// notifies the existing adapter about changes made in place.
		userAdapter = new GroupUsersAdapter(GroupUsersActivity.this, users);
		userListView.setAdapter(userAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.groupusers_back:
			finish();
			break;
		case R.id.groupusers_rename:

			showRenameDialog(this.selectedUser.getNickname());
			break;
		}
	}

	public void refreshUsers() {
		userAdapter.notifyDataSetChanged();
	}

	private void selectUser(long userid) {
		// The scan does not stop at the first match, so if an id appears twice the last record
		// wins.
		for (int i = 0; i < users.size(); i++) {
			if (userid == ((FileMetaRecord) users.get(i)).getUserId()) {
				selectedUser = ((FileMetaRecord) users.get(i));
			}

		}
	}

	public void renameUser(String nickname) {
		worker.enqueue(new GroupJoinTask(this, nickname));
	}

	private void showRenameDialog(CharSequence name) {
		// The dialog and its views are built once and reused; later calls only reset the text.
		// dialogView is inflated once in initViews, so it can be given to only one dialog.
		if (renameDialog == null) {
			renameDialog = new Dialog(this,
					com.example.zerocloud.R.style.FullHeightDialog);
			renameDialog.setContentView(dialogView);
			renameOkButton = (Button) dialogView
					.findViewById(R.id.dialog_rename_ok);
			renameCancelButton = (Button) dialogView
					.findViewById(R.id.dialog_rename_cancel);
			renameEditText = (EditText) dialogView
					.findViewById(R.id.dialog_rename_et);
			clearImage = (ImageView) dialogView
					.findViewById(R.id.dialog_rename_clear);

			clearImage.setOnClickListener(new ClearInputClickListener(this));
			renameOkButton.setOnClickListener(new ConfirmInputClickListener(
					this));
			renameCancelButton
					.setOnClickListener(new DismissDialogClickListener(this));
		}
		renameEditText.setText(name);
		renameDialog.show();
		startTimer(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. The list is then replaced by dataStore.groupMembers, and
		// removing a null removedUser leaves that list unchanged.
		if (resultCode == RESULT_OK) {
			int type = data.getIntExtra("type", 0);
			if (type == 1) {
				dataStore.groupMembers.remove(removedUser);
				users = dataStore.groupMembers;
				showUsers(users);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Both background threads are stopped before the superclass teardown.
		if (worker != null) {
			worker.stopRunning();
		}
		if (loader != null) {
			loader.stopLoading();
		}
		super.onDestroy();
	}
}
