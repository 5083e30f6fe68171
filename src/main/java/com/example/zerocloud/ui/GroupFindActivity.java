/*
 * Searches for a group by id or by name and lets the user send a join request with a message
 * through a dialog. Each listener is a separate class that receives this activity; the search
 * methods enqueue tasks on the worker, and FindHandler is created for this instance. initData runs
 * after initListeners, so appState, groupManager and an empty groupList are set only after the
 * listeners are attached.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.task.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class GroupFindActivity extends BaseActivity {

	EditText searchEdit;
	private TextView  searchButtonView;
	TextView emptyText;
	LinearLayout resultLayout;
	TextView nameText,idText,peoplesText,typeText,noticeText;
	private Button addButton, msgOkButton, msgCancelButton;
	private View addDialogView;

	AccountManager appState;
	private ServerApiClient groupManager;

	/**
	 * Created empty in initData.
	 */
	public List groupList;

	Dialog addDialog = null;
	EditText msgEdit;
	String groupId;
	Handler handler = new FindHandler(this);

	/**
	 * The same six labels, in the same order, as in CreateGroupActivity.
	 */
	String [] typeNames={"亲人朋友","校友同学","工作同事","兴趣爱好","生活休闲","娱乐游戏" };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupfind);
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		appState = UILApplication.session;
		groupManager = appState.getServerApiClient();
		groupList = new ArrayList<>();
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.group_search_edit);
		searchButtonView = (TextView) findViewById(R.id.group_search_ok);
		emptyText = (TextView) findViewById(R.id.textnull);
		resultLayout = (LinearLayout) findViewById(R.id.groupinfo_searchresult);
		nameText = (TextView) findViewById(R.id.groupinfo_name);
		idText = (TextView) findViewById(R.id.groupinfo_ID);
		peoplesText = (TextView) findViewById(R.id.groupinfo_peoples);
		typeText = (TextView) findViewById(R.id.groupinfo_type);
		noticeText = (TextView) findViewById(R.id.groupinfo_notice);
		addButton = (Button) findViewById(R.id.groupinfo_add);
		// The dialog's view is inflated here, before any dialog exists, so its message field and
		// buttons can get listeners in initListeners.
		addDialogView = View.inflate(this, R.layout.groupinfo_addgp, null);
		msgEdit = (EditText) addDialogView.findViewById(R.id.groupinfo_msg);
		msgOkButton = (Button) addDialogView.findViewById(R.id.groupinfo_msgok);
		msgCancelButton = (Button) addDialogView.findViewById(R.id.groupinfo_msgcancel);

	}

	private void initListeners() {
		searchButtonView.setOnClickListener(new SearchIdClickListener(this));
		emptyText.setOnTouchListener(new FindTouchListener(this));
		addButton.setOnClickListener(new FindClickListener(this));
		msgOkButton.setOnClickListener(new ApplyReasonSubmitListener(this));
		msgCancelButton.setOnClickListener(new DismissClickListener(this));
	}
	
	/**
	 * Both queries run on the worker, and their results come back through the handler.
	 */
	public void queryGroupById(long longGroupId){
		worker.enqueue(new JoinGroupTask(this,longGroupId));
	}
	
	/**
	 * The name lookup enqueues VerifyJoinTask with the raw string.
	 */
	public void queryGroupByName(String groupName) {
		worker.enqueue(new VerifyJoinTask(this,groupName));
	}

	/**
	 * On the first call the dialog is created around the pre-inflated view at full width and
	 * height; later calls reuse it. The keyboard is hidden after each show.
	 */
	public void showAddDialog() {
		if (addDialog == null) {
			addDialog = new Dialog(this, R.style.FullHeightDialog);
			addDialog.setContentView(addDialogView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		addDialog.show();
		
		hideKeyboard();
	}

}
