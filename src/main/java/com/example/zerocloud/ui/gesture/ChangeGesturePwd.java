/*
 * Screen for setting a gesture password (Intent flags 0) or changing the stored one (flags 3); the
 * mode comes from the launching Intent's flags. ChangeGestureListener drives the input flow and
 * writes into this activity's package-visible fields. Those fields are settingMode, newPassword,
 * errorCount and passwordChanged. The failure count is stored per user id in PreferencesStore, so
 * it carries over when the screen is reopened. onBackPressed reports RESULT_OK only after a new
 * pattern was saved.
 */
package com.example.zerocloud.ui.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.view.gestureview.GestureLockView;

public class ChangeGesturePwd extends BaseActivity implements View.OnClickListener{

	PreferencesStore store;
	
	GestureLockView gestureView;
	TextView titleText,hintText;
	Button backButton;
	
	/**
	 * True while the listener should treat input as a new pattern rather than as a check against
	 * the old one.
	 */
	boolean settingMode = false;
	int mode = 0;
	boolean passwordChanged = false;
	int errorCount = 0;
	
	/**
	 * First entry of the new pattern, held until a matching second entry arrives. It is null while
	 * none is pending.
	 */
	String newPassword;
	
	//错误计数提示动画
	Animation shakeAnimation;
	/**
	 * Created with the activity, so ChangeGestureResetTask, posted from the reset callback, runs
	 * on this activity's thread.
	 */
	Handler handler4 = new Handler();
	boolean errorShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_change);
		
		shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.shake_x);
		// Any flag value other than 0 or 3 takes neither branch below, so no title, key or setting
		// mode is applied.
		mode = getIntent().getFlags();
		//mode==0 normal 设置
		//mode==3 changed 修改
		
		backButton = (Button)findViewById(R.id.back);
		titleText = (TextView)findViewById(R.id.gesturepwd_title);
		hintText = (TextView)findViewById(R.id.gesturepwd_hint);
		gestureView = (GestureLockView)findViewById(R.id.changeGv);
		store = UILApplication.storageHelper;
		
		// A stored count of 2, for example, shows that 3 tries remain.
		errorCount = store.getCountValue(store.getUserId() + "");
		if(errorCount != 0){
			errorShown = true;
			hintText.setTextColor(getResources().getColor(R.color.red));
			hintText.setText("密码错误，还可以输入" + (5-errorCount) + "次");
		}
		
		if(mode == 0){
			titleText.setText("设置手势密码");
			settingMode = true;
			gestureView.setIsSetting(true);
			
		}else if(mode == 3){
			
			titleText.setText("修改手势密码");
			hintText.setTextColor(getResources().getColor(R.color.textgrey));
			hintText.setText("请输入原手势密码");
			try{
				// The stored pattern becomes the view key, so the first input is checked against
				// it; if reading fails, the error is printed and no key is set.
				gestureView.setKey(store.getGpValue(store.getUserId()+""));
			}catch(Exception ex){
				ex.printStackTrace();
			}
			gestureView.setIsSetting(false);
		}
		
		backButton.setOnClickListener(this);
		
		gestureView.setOnGestureFinishListener(new ChangeGestureListener(this));
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * c is the number of tries left, computed by the caller; errorCount is persisted first so a
	 * reopened screen resumes the count. The red color is applied only once.
	 */
	void showErrorCount(int c){
		if(!errorShown){
			errorShown = true;
			hintText.setTextColor(getResources().getColor(R.color.red));
		}
		store.setCountValue(store.getUserId() + "", errorCount);
		hintText.setText("密码错误，还可以输入" + c + "次");
		hintText.startAnimation(shakeAnimation);
	}
	
	@Override
	public void onBackPressed() {
		
		// A set or change that was not finished returns RESULT_CANCELED, which Gesture uses to
		// turn its switch back off.
		if(passwordChanged){
			setResult(Activity.RESULT_OK, new Intent(this, Gesture.class));
		}else{
			setResult(Activity.RESULT_CANCELED, new Intent(this, Gesture.class));
		}
		
		super.onBackPressed();
		
	}
	
}
