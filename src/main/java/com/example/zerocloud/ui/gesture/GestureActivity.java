/*
 * Gesture unlock screen whose behavior depends on the launch Intent's flags: 0 auto login, 1
 * verify before Gesture turns gestures off, 2 opened from SettingActivity. GestureUnlockListener
 * checks input against the stored key and calls initDisplayMetrics on success. Outside mode 1, the
 * fifth failure calls initLoading. The "forgot" link opens an account password dialog in mode 1,
 * closes the screen when the "verify" extra is "setting", or otherwise wipes saved credentials and
 * goes to login. The dialog buttons act on this activity's fields through ClearInputListener,
 * CancelClickListener and VerifyClickListener.
 */
package com.example.zerocloud.ui.gesture;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.LoginActivity;
import com.example.zerocloud.ui.SettingActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.view.gestureview.GestureLockView;

/**
 * 手势密码界面
 * mode = 0 auto login
 * mode = 1 gesture setting activity
 * mode = 2 setting activity
 */
public class GestureActivity extends BaseActivity implements View.OnClickListener{
	
	GestureLockView gestureView;
	PreferencesStore store;
	
	TextView hintText;
	private TextView missText;
	Animation shakeAnimation;
	
	int mode;//启动模式，0自动登录，1手势设置页，2设置页
	String savedPassword = null;
	boolean errorShown = false;
	/**
	 * Set before initDisplayMetrics so modes 1 and 2 return RESULT_OK instead of RESULT_CANCELED.
	 */
	boolean verified = false;
	int errorCount = 0;

	Button cancelButton,okButton;
	private Button backButton;
	Dialog verifyDialog;
	View dialogView;
	EditText verifyInput;
	ImageView clearButton;
	String verifyAction = "";
	/**
	 * Created with the activity, so GestureResetTask, posted from a worker task, runs on this
	 * activity's thread.
	 */
	Handler handler5 = new Handler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The window feature must be requested before setContentView, so it is set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		mode = getIntent().getFlags();
		// Null when the extra is absent; the check below uses "setting".equals, so null simply
		// fails the match.
		verifyAction = getIntent().getStringExtra("verify");
		
		// Only the mode 1 layout has a back button; in other modes backButton stays null.
		if(mode == 1){
			setContentView(R.layout.activity_gesture2);
			backButton = (Button)findViewById(R.id.back);
			backButton.setOnClickListener(this);
		}
		else{
			setContentView(R.layout.activity_gesture);
		}
		initFields();
	}
	
	private void initFields(){
		
		shakeAnimation = AnimationUtils.loadAnimation(this,R.anim.shake_x);
		
		store = UILApplication.storageHelper;
		gestureView = (GestureLockView)findViewById(R.id.gv);
		hintText = (TextView)findViewById(R.id.text);
		missText = (TextView)findViewById(R.id.gesturepwd_miss);
		
		missText.setOnClickListener(this);
				
		// The current user's stored pattern, passed to the view as the key that input is checked
		// against.
		savedPassword = store.getGpValue(store.getUserId() + "");

		errorCount = store.getCountValue(store.getUserId() + "");
		if(errorCount != 0){
			errorShown = true;
			hintText.setTextColor(getResources().getColor(R.color.red));
			hintText.setText("密码错误，还可以输入" + (5-errorCount) + "次");
		}
		
		gestureView.setKey(savedPassword);
			
		gestureView.setOnGestureFinishListener(new GestureUnlockListener (this));
			
	}
	
	//密码错误，显示计数提示
	void showErrorCount(int c){
		if(!errorShown){
			errorShown = true;
			hintText.setTextColor(getResources().getColor(R.color.red));
		}
		// errorCount is persisted before the text changes, so reopening the screen resumes the
		// count; c is the tries left, e.g. 5 - 2 = 3.
		store.setCountValue(store.getUserId() + "", errorCount);
		hintText.setText("密码错误，还可以输入" + c + "次");
		hintText.startAnimation(shakeAnimation);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.gesturepwd_miss:
			
			// When verifying before removal, a forgotten pattern is confirmed with the account
			// password instead of wiping credentials.
			if(mode == 1){
				initExpiredDialog();
				return;
			}
			else if("setting".equals(verifyAction)){
				finish();
				return;
			}
			
			// Auto login, the saved password and the gesture password are cleared before going to
			// login, so the next start asks for full login.
			store.setAutoLogin(false);
			store.setPwd("");
			try{
				store.setGpValue(store.getUserId()+"", "");
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			//退出登录
			initLoading();
			
			break;
		}
	}
	
	/**
	 * Ends a successful verification. Modes 1 and 2 return the verified flag to their caller as
	 * the result code, reset the failure count and finish; any other mode goes to login.
	 */
	final void initDisplayMetrics(){
		
		if(mode == 1){
			if(verified)
				setResult(RESULT_OK, new Intent(GestureActivity.this, Gesture.class));
			else{
				setResult(RESULT_CANCELED, new Intent(GestureActivity.this, Gesture.class));
			}
			store.setCountValue(store.getUserId() + "", 0);
			this.finish();
		}
		else if(mode == 2){
			if(verified)
				setResult(RESULT_OK, new Intent(GestureActivity.this, SettingActivity.class));
			else
				setResult(RESULT_CANCELED, new Intent(GestureActivity.this, SettingActivity.class));
			store.setCountValue(store.getUserId() + "", 0);
			finish();
		}else{
			//显示登录界面
			initLoading();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Resets the failure count, opens LoginActivity with BaseActivity's slide transition and
	 * finishes, so Back does not return here.
	 */
	final void initLoading(){

		store.setCountValue(store.getUserId() + "", 0);
		Intent in = new Intent(this, LoginActivity.class);
		startActivity(in);
		slideTransition();
		finish();
	}
	
	private void initExpiredDialog() {
		// The dialog and its listeners are built on first use only; later taps reuse them and just
		// show the dialog again.
		if(verifyDialog == null){
			verifyDialog = new Dialog(this, R.style.FullHeightDialog);
			dialogView = View.inflate(this, R.layout.dialog_verifypwd, null);
			verifyDialog.setContentView(dialogView);
			
			verifyInput = (EditText)dialogView.findViewById(R.id.dialog_verify_et);
		
			clearButton = (ImageView)dialogView.findViewById(R.id.dialog_verify_clear);
			
			cancelButton = (Button)dialogView.findViewById(R.id.dialog_verify_cancel);
			okButton = (Button)dialogView.findViewById(R.id.dialog_verify_ok);

			clearButton.setOnClickListener(new ClearInputListener(this));
			cancelButton.setOnClickListener(new CancelClickListener(this));
			okButton.setOnClickListener(new VerifyClickListener(this));
			
		}
		
		verifyDialog.show();
		startTimer(this);
	}
}
