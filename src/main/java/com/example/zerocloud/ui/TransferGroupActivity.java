/*
 * Lists group members so the group can be handed to another user. Members come from
 * GroupSettingActivity's static list, and item taps go to TransferItemClickListener.
 * showTransferDialog asks for confirmation for one user id, and queryTransfer queues a
 * TransferTask on the worker. handler is a TransferResultHandler bound to this activity.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.task.AccountManager;

import java.util.List;

public class TransferGroupActivity extends BaseActivity implements
View.OnClickListener {
	private ListView listView;
	private Button backButton, okButton, cancelButton;
	List groupMembers;
	ExtendedFileItem groupInfo;
	AccountManager dataManager;
	private com.example.zerocloud.adapter.GroupUsersAdapter2 memberAdapter;
	private View dialogView;
	Dialog dialog;
	private TextView userText;
	ServerApiClient taskManager;
	Handler handler = new TransferResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.transgroupactivity);
		// The group record arrives as the serializable "GE" extra; it is null if the caller did
		// not supply it.
		groupInfo = (ExtendedFileItem) this.getIntent()
				.getSerializableExtra("GE");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 初始化控件
	 */
	private void initViews() {
		dataManager = UILApplication.session;
		taskManager = dataManager.getClient();
		// groupMembers is the same list object that GroupSettingActivity.members points to.
		groupMembers = GroupSettingActivity.members;
		backButton = (Button) findViewById(R.id.transgroup_back);
		listView = (ListView) findViewById(R.id.transgroup_listview);
		dialogView = View.inflate(this, R.layout.dialog_transgroup, null);

		memberAdapter = new com.example.zerocloud.adapter.GroupUsersAdapter2(this, groupMembers);
		listView.setAdapter(memberAdapter);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new TransferItemClickListener(this));
	}

	/**
	 * 转让群
	 */
	void queryTransfer(long uid) {
		// Queues the transfer for uid on the worker instead of calling the client here.
		worker.enqueue(new TransferTask(this,uid));
	}

	/*
	 * 转让确认的提示框
	 */
	@SuppressLint("InflateParams") void showTransferDialog(long userId) {
		// Built once; the cancel listener is attached only here.
		if (dialog == null) {
			dialog = new Dialog(this, R.style.FullHeightDialog);
			dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			userText = (TextView) dialogView
					.findViewById(R.id.dialog_transgroup_user);
			okButton = (Button) dialogView
					.findViewById(R.id.dialog_transgroup_ok);
			cancelButton = (Button) dialogView
					.findViewById(R.id.dialog_transgroup_cancel);
			cancelButton.setOnClickListener(new DismissClickListener2(this));
		}
		// 每次显示时更新所选成员
		userText.setText(userId + "");
		okButton.setOnClickListener(new TransferConfirmClickListener(this,userId));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transgroup_back: // 返回
			finish();
			break;
		}

	}
}
