/*
 * Composes a notification with a title and body and sends it to groups chosen from an expandable
 * list. Groups load asynchronously: initViews queues a LoadPushNotifyTask and shows an empty list
 * in the meantime. showGroups then swaps in a new PushGroupAdapter for the loaded groups. Send
 * checks the title, body and checked groups, queues a PushNotifyTask with a NamedListRecord of
 * them and closes the screen without waiting for a result. The select-all button toggles every
 * group's check state through the adapter.
 */
package com.example.zerocloud.ui.func;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.packet.NamedListRecord;
import com.example.zerocloud.packet.NodeListRecord;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发页面
 * */
public class FuncPushNotifyActivity extends BaseActivity implements View.OnClickListener {
	
	AccountManager account;
	List groups; // 群组列表
	
	// 界面元素
	private LinearLayout rootLayout;
	private TextView checkAllButton;
	/**
	 * Records what the select-all button last applied; the button label shows the opposite action.
	 */
	private boolean allChecked = false;
	private ExpandableListView groupList;
	private PushGroupAdapter adapter;
	private EditText titleEdit;
	private EditText contentEdit;
	private Button backButton;
	private TextView sendButton;	
	NodeListRecord groupRequest;

	Handler handler = new PushNotifyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_func_pushnotify);
		
		// 初始化
		initViews();
	}
	
	private void initViews() {
		// Starts empty so the adapter created below has a list before loading finishes.
		groups = new ArrayList();
		account = UILApplication.session;
		// If queuing the load fails, the exception is printed and the group list stays empty.
		try {
			loadGroups();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rootLayout = (LinearLayout) this.findViewById(R.id.bg_activity_function);
		rootLayout.setOnTouchListener(new PushNotifyTouchListener(this));
		backButton = (Button) this.findViewById(R.id.function_back);
		sendButton = (TextView) this.findViewById(R.id.func_pushnotify_send);
		titleEdit = (EditText) this.findViewById(R.id.func_pushnotify_title);
		contentEdit = (EditText) this.findViewById(R.id.func_pushnotify_content);
		groupList = (ExpandableListView) this.findViewById(R.id.func_pushnotify_exlistview);
		checkAllButton = (TextView) this.findViewById(R.id.func_pushnotify_ck);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		checkAllButton.setOnClickListener(this);
		adapter = new PushGroupAdapter(getApplicationContext(), groups);
		groupList.setAdapter(adapter);		
	}
	
	private void sendNotify(String title, String content, List entries) {
		// Title, body and the checked groups travel together in one record.
		NamedListRecord notify = new NamedListRecord(title, content, entries);
		worker.enqueue(new PushNotifyTask(this, notify));
	}
	
	// 加载所有的群组
	public void loadGroups() {
		// A fresh request is stored on the activity before the task that holds the activity is
		// queued.
		groupRequest = new NodeListRecord();
		worker.enqueue(new LoadPushNotifyTask(this));
	}
	
	void showGroups(List groups) {
		// The adapter is replaced, so later getCheckedGroups and setAllChecked calls go to the one
		// holding the loaded groups.
		adapter = new PushGroupAdapter(getApplicationContext(), groups);
		groupList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_back:
			finish();
			break;
			
		case R.id.func_pushnotify_send:
			String title = titleEdit.getText().toString();
			String content = contentEdit.getText().toString();
			// Title and body are both checked after trimming, so text of only spaces is rejected
			// in either field.
			if("".equals(title.trim()) || title.trim() == null) {
				ToastUtil.show(getApplicationContext(), "请输入通知标题");
			} else if("".equals(content.trim()) || content.trim() == null) {
				ToastUtil.show(getApplicationContext(), "请输入通知内容");
			} else {
				// Read from the current adapter at the moment of sending.
				List sendGroups = adapter.getCheckedGroups();
				if(sendGroups.size() == 0) {
					ToastUtil.show(getApplicationContext(), "请选择至少一个分组");					
				} else {
					try {
						sendNotify(title, content, sendGroups);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The screen closes as soon as the task is queued, before any result arrives.
					finish();
				}
			}
			break;		
			
		case R.id.func_pushnotify_ck:
			// Flips allChecked and the label together, then applies the new state to every group
			// in the adapter.
			if(allChecked) {
				allChecked = false;
				checkAllButton.setText("全选");
				adapter.setAllChecked(allChecked);
			} else {
				allChecked = true;
				checkAllButton.setText("全不选");
				adapter.setAllChecked(allChecked);
			}
			break;

		default:
			break;
		}		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
