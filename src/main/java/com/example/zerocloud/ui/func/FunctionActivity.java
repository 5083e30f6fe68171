/*
 * Menu screen for the talk group functions: it binds a back button and three layouts from
 * activity_function and routes their clicks to finishing, or to starting the group management,
 * push notification or history notification screens with the slide transition. The activity is
 * itself the click listener for all four views, so onClick dispatches on the view id.
 */
package com.example.zerocloud.ui.func;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.ui.BaseActivity;

public class FunctionActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 界面表示部分
	 */
	private Button backButton;  			//导航条返回
	private LinearLayout manageGroupLayout;	//"分组管理"按钮
	private LinearLayout pushNotifyLayout;	//"对讲组通知"按钮
	private LinearLayout historyNotifyLayout;//"历时通知"按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function);
		//初始化界面
		initFields();

	}
	
	//初始化界面及监听器
	private void initFields(){
		backButton = (Button) findViewById(R.id.function_back);
		manageGroupLayout = (LinearLayout) findViewById(R.id.function_manage_group);
		pushNotifyLayout = (LinearLayout) findViewById(R.id.function_push_notification);
		historyNotifyLayout = (LinearLayout) findViewById(R.id.function_history_notification);
		
		backButton.setOnClickListener(this);
		manageGroupLayout.setOnClickListener(this);
		pushNotifyLayout.setOnClickListener(this);
		historyNotifyLayout.setOnClickListener(this);
	}

	/**
	 * 响应事件：跳转分组管理，推送通知，历史通知页面
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_back:
			finish();
			break;
		case R.id.function_manage_group:
			// The intent only takes its package from the application context; the launch itself
			// goes through this activity.
			startActivity(new Intent(getApplicationContext(),FuncGroupManageActivity.class));
			slideTransition();
			break;
		case R.id.function_push_notification:
			startActivity(new Intent(getApplicationContext(),FuncPushNotifyActivity.class));
			slideTransition();
			break;
		case R.id.function_history_notification:
			startActivity(new Intent(getApplicationContext(),FuncHistoryNotifyActivity.class));
			slideTransition();
			break;
		default:
			break;
		}
	}
	
}
