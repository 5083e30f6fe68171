/*
 * Hosts the main screen: a four-page ViewPager holding the list, upload, translate and group
 * fragments, a bottom tab bar that switches pages, and a first-run overlay. onCreate builds views
 * and fragments through initViews, jumps to the page named by the "item" extra, and opens the
 * group message screen when "toMsg" is set. Each tab gets both a click listener here and a
 * separate touch listener. The static instance and viewPager let other code reach this activity
 * and call selectPage, which only works after initViews has assigned viewPager. Messages reach
 * MainVisibilityHandler through sendHandlerMessage.
 */
package com.example.zerocloud.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.GroupMessageActivity;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Assigned in initViews, so it points at the most recently set up instance.
	 */
	public static MainActivity instance;
	/**
	 * Static so that selectPage can be static; it stays null until initViews runs.
	 */
	static ViewPager viewPager;
	/**
	 * Raw list of the four page fragments in page order: list, upload, translate, group.
	 */
	List pagerFragments ;
	CheckBox mainCheckBox;
	Button mainButton ;
	
	LinearLayout fileListTab;
	LinearLayout transferTab;
	LinearLayout moreTab;
	private MainPagerAdapter pagerAdapter;
	FragmentManager fragmentManager = null;
	android.support.v4.app.FragmentTransaction transaction = null;
	Fragment_list listFragment = null ;
	Fragment_translate translateFragment = null ;
	Fragment_upload uploadFragment = null ;
	Fragment_group groupFragment = null ;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always toasts.
	 */
	private long lastBackPressTime ; 
	private Animation animation = null;
	/**
	 * Created with the activity object, so sendHandlerMessage can post to it as soon as
	 * construction is done.
	 */
	private Handler handler = new MainVisibilityHandler(this);
	
	//下边的图标
	ImageView panIcon;
	ImageView translateIcon;
	ImageView uploadIcon;
	ImageView groupIcon;

	ImageView msgTipIcon;
	
	LinearLayout bottomBar ;
	LinearLayout uploadTab ;
	RelativeLayout mainBackground ;
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainfragment);
		initViews();	
		Intent intent = getIntent();
		// The page index defaults to 0, the file list, when the intent has no "item" extra.
		int index = intent.getIntExtra("item", 0);
		selectPage(index);
		// offlineMode is set true here and cleared again in onDestroy.
		UILApplication.offlineMode = true;
		// The first-run overlay shows until its checkbox is ticked. MainTouchBlockListener is attached to it.
		if(!UILApplication.storageHelper.isHint()) {
			showMainBackground();
		}
		boolean toMsg = intent.getBooleanExtra("toMsg", false);
		if(toMsg) {
			// loggingEnabled is switched off before the group message screen starts.
			UILApplication.loggingEnabled = false;
			Intent intent2 = new Intent(this,GroupMessageActivity.class);
			startActivity(intent2);
		}
	}	
	/**
	 * 初始化四个需要显示的fragment
	 */
	public void initFragments() {
		listFragment = new Fragment_list();
		translateFragment = new Fragment_translate();
		uploadFragment = new Fragment_upload();
		groupFragment = new Fragment_group();
	}
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public void initViews() {
		// instance is assigned first, so anything reached during the rest of setup sees this
		// activity.
		instance = this;
		// 下边的图标表示
		panIcon = (ImageView) findViewById(R.id.one);
		Drawable bi = BitmapUtil.loadRawDrawable(MainActivity.this, R.drawable.bottom_pan_press);
		panIcon.setImageDrawable(bi);
		translateIcon = (ImageView) findViewById(R.id.two);
		Drawable bu = BitmapUtil.loadRawDrawable(MainActivity.this, R.drawable.bottom_translate);
		translateIcon.setImageDrawable(bu);
		uploadIcon = (ImageView) findViewById(R.id.three);
		Drawable bup = BitmapUtil.loadRawDrawable(MainActivity.this, R.drawable.bottom_upload);
		uploadIcon.setImageDrawable(bup);
		groupIcon = (ImageView) findViewById(R.id.four);
		Drawable bg = BitmapUtil.loadRawDrawable(MainActivity.this, R.drawable.bottom_group);
		groupIcon.setImageDrawable(bg);
		msgTipIcon = (ImageView) findViewById(R.id.msg_tishi);
		fragmentManager = MainActivity.this.getSupportFragmentManager();
		// The fragments must exist before they are added to pagerFragments below.
		initFragments();
		
		//底边的选项栏
		bottomBar =  (LinearLayout) findViewById(R.id.file_bottom);
		fileListTab = (LinearLayout) findViewById(R.id.mf_filelist);
		transferTab = (LinearLayout) findViewById(R.id.mf_transfer);
		moreTab = (LinearLayout) findViewById(R.id.mf_more);
		uploadTab = (LinearLayout) findViewById(R.id.mf_upload);
		mainBackground =  (RelativeLayout) findViewById(R.id.main_bkg);
		mainButton =(Button) findViewById(R.id.main_btn);
		mainCheckBox =(CheckBox) findViewById(R.id.main_ck);
		mainButton.setOnClickListener(new MainSettingsClickListener(this));
		mainBackground.setOnTouchListener(new MainTouchBlockListener(this));
		fileListTab.setOnTouchListener(new BottomPanTouchListener(this));
		uploadTab.setOnTouchListener(new BottomUploadTouchListener(this));
		transferTab.setOnTouchListener(new BottomTranslateTouchListener(this));
		moreTab.setOnTouchListener(new BottomGroupTouchListener(this));
		fileListTab.setOnClickListener(this);
		transferTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);
		uploadTab.setOnClickListener(this);
		//把fragment添加到数组中
		pagerFragments = new ArrayList();
		pagerFragments.add(listFragment);
		pagerFragments.add(uploadFragment);
		pagerFragments.add(translateFragment);
		pagerFragments.add(groupFragment);
		pagerAdapter = new MainPagerAdapter(this,fragmentManager);
		viewPager =(ViewPager) findViewById(R.id.viewpager);
		// A limit of 3 with four pages keeps every page alive whichever one is shown.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		pagerAdapter.notifyDataSetChanged();
	}
	
	public static void selectPage(int item) {
		viewPager.setCurrentItem(item);
	}
	
	public void showMainBackground() {
		mainBackground.setVisibility(View.VISIBLE);
	}
	
	
	public void sendHandlerMessage(int i) {
		Message msg = new Message();
		msg.what = i;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onClick(View v) {
		// Tabs map to pages as follows: file list 0, upload 1, transfer 2, more 3. The more tab
		// also sends message 8 to the handler.
		switch(v.getId()){
		case R.id.mf_filelist:
			viewPager.setCurrentItem(0);
			break;
		case R.id.mf_upload:
			viewPager.setCurrentItem(1);
			break;
		case R.id.mf_transfer:
			viewPager.setCurrentItem(2);
			break;
		case R.id.mf_more:
			viewPager.setCurrentItem(3);
			sendHandlerMessage(8);
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isProcessed = true;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Back is handled on key-up. For example, after a toast at 10000 ms, a press at
				// 11500 ms is within 2000 ms and sends the task to the background, while a press
				// at 12500 ms toasts again.
				if(System.currentTimeMillis() - lastBackPressTime > 2000) {
					ToastUtil.showToast(this, "再按一次退出");
					lastBackPressTime = System.currentTimeMillis();
				} else {
					moveTaskToBack(true);
				}
				break;
			default: 
				// Other keys keep the default handling and its return value.
				isProcessed = super.onKeyUp(keyCode, event);
		}
		return isProcessed; 
	}
	
	@Override
	protected void onDestroy(){
		// MyService.started and offlineMode are cleared when this activity is destroyed.
		MyService.started=false;
		UILApplication.offlineMode = false;
		super.onDestroy();
	}
	
	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// -1 is Activity.RESULT_OK, so only successful results are forwarded to the group
		// fragment. Every result still reaches super.
		if(resultCode ==-1 ){
			groupFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
