/*
 * Lists the user's groups in an expandable list and opens the create screen. Loading is
 * asynchronous: loadGroups stores a fresh NodeListRecord in groupRequest and queues a
 * LoadGroupTask that holds this activity. showGroups then installs a new GroupManageAdapter and
 * item click listener for the list it is given. The static instance field exposes the running
 * activity, and loadGroups is public so it can be called again.
 */
package com.example.zerocloud.ui.func;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.packet.NodeListRecord;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.xexpandablelistview.XExpandableListView;

import java.util.List;

public class FuncGroupManageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the activity in initViews so other classes can reach it through the class.
	 */
	public static FuncGroupManageActivity instance;
	NodeListRecord groupRequest;
	private GroupManageAdapter adapter;
	XExpandableListView expandList;
	
	AccountManager account;
	List groups; // 群组列表
	
	ImageView manageImage;	
	private Button backButton;
	private Button createButton;
	
	Handler handler = new GroupManageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_func_groupmanage);
		initViews();
	}
	
	private void initViews() {
		instance = this;
		account = UILApplication.session;
		loadGroups();		
		backButton = (Button) this.findViewById(R.id.function_back);
		createButton = (Button) this.findViewById(R.id.func_creategroup);		
		manageImage = (ImageView) this.findViewById(R.id.func_gpmanage_iv);
        expandList = (XExpandableListView) this.findViewById(R.id.EXListView);
        // Refresh events from the list go to GroupListRefreshListener, which is given this
        // activity.
        expandList.setExpandableListViewListener(new GroupListRefreshListener(this));
		backButton.setOnClickListener(this);
		createButton.setOnClickListener(this);
	}
	
	// 加载所有的群组
	public void loadGroups() {
		groupRequest = new NodeListRecord();
		// The request is stored on the activity before the task is queued, where a task holding
		// the activity can reach it.
		worker.enqueue(new LoadGroupTask(this));
	}
	
	void showGroups(List groups) {
		// Each call builds a new adapter instead of updating the old one, and reattaches the click
		// listener with it.
		adapter = new GroupManageAdapter(FuncGroupManageActivity.this, groups);
		expandList.setAdapter(adapter);
		expandList.setOnItemClickListener(new GroupItemClickListener(this));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_back:
			this.finish();
			break;
			
		case R.id.func_creategroup:
			Intent intent = new Intent(getApplicationContext(), FuncCreateGroupActivity.class);
			startActivity(intent);
			slideTransition();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Only this screen stops the worker; the other screens in this package leave onDestroy to
		// the base class.
		if (worker != null) {
			worker.stopRunning();
		}
		super.onDestroy();
	}
}
