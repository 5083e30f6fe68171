/*
 * Settings screen with a switch that turns the gesture password on or off and a row for changing
 * it. The switch starts checked when the user has a non-empty stored gesture password.
 * GestureSwitchListener starts ChangeGesturePwd (request 1) to set a pattern, or GestureActivity
 * (request 2) to verify before removal. onActivityResult then sets the switch to match the
 * outcome.
 */
package com.example.zerocloud.ui.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.view.MySwitch;

public class Gesture extends Activity implements View.OnClickListener{
	
	PreferencesStore store;
	
	private Button backButton;
	MySwitch gestureSwitch;
	private LinearLayout modifyGestureLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gesture);
		
		setupViews();
	}
	
	private void setupViews(){
		store = UILApplication.storageHelper;
		
		backButton = (Button)findViewById(R.id.back);
		gestureSwitch = (MySwitch)findViewById(R.id.mswitch);
		modifyGestureLayout = (LinearLayout)findViewById(R.id.modify_gesture);
		
		String password = store.getGpValue(store.getUserId()+"");
		// An empty stored value means no gesture password; the change row is made visible only
		// when one exists.
		if("".equals(password)){
			gestureSwitch.setChecked(false);
		}else{
			gestureSwitch.setChecked(true);
			modifyGestureLayout.setVisibility(View.VISIBLE);
		}
		
		gestureSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));
		
		backButton.setOnClickListener(this);
		modifyGestureLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.modify_gesture:
			Intent in = new Intent(this, ChangeGesturePwd.class);
			// Flags 3 picks change mode in ChangeGesturePwd; it is started without a result, so
			// the switch is left unchanged.
			in.setFlags(3);//mode
			startActivity(in);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//设置手势的结果
		if(requestCode == 1){
			// isComplete is raised around setChecked so GestureSwitchListener ignores this
			// programmatic change and does not start another screen; it is lowered afterwards.
			gestureSwitch.setIsComplete(true);
			if(resultCode == RESULT_OK){
				gestureSwitch.setChecked(true);
				modifyGestureLayout.setVisibility(View.VISIBLE);
			}else{
				gestureSwitch.setChecked(false);
			}
			gestureSwitch.setIsComplete(false);
		}
		//解除手势的结果
		else if(requestCode == 2){
			gestureSwitch.setIsComplete(true);
			// The stored pattern is blanked only after verification succeeds. A cancel turns the
			// switch back on and keeps the pattern.
			if(resultCode == RESULT_OK){
				gestureSwitch.setChecked(false);
				modifyGestureLayout.setVisibility(View.GONE);
				//清除手势密码
				store.setGpValue(store.getUserId() + "", "");
			}else{
				gestureSwitch.setChecked(true);
			}
			gestureSwitch.setIsComplete(false);
		}
		
	}
	
	
}
