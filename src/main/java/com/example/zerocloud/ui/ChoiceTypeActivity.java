/*
 * Lets the user pick a group type from a radio group and exposes it in the static selectedType for
 * later reading. The friend option starts checked with type ordinal 0, and GroupTypeCheckListener
 * receives later changes. Back and OK both close the screen.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.profile.FriendTag;

/**
 * 群组类型选择界面
 */
public class ChoiceTypeActivity extends BaseActivity implements View.OnClickListener {

	public static FriendTag selectedType;
	private RadioGroup typeGroup;
    private Button backButton;
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_typechoice);
		initViews();
	}
	

    /** 初始化控件 */
	private void initViews() {
		typeGroup=(RadioGroup)findViewById(R.id.grouptype_radiogroup);
		typeGroup.check(R.id.grouptype_friend);
		// Set directly because the check above happens before the listener is attached, so the
		// listener never sees the first choice.
		selectedType=FriendTag.fromOrdinal(0);
		typeGroup.setOnCheckedChangeListener(new com.example.zerocloud.ui.GroupTypeCheckListener(this));
		
		typeGroup.check(R.id.grouptype_friend);
		backButton=(Button)findViewById(R.id.typechoice_back);
		okButton=(Button)findViewById(R.id.grouptype_ok);
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/** 各个按钮的点击事件 */
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.typechoice_back:
			onBackPressed();
			break;
		case R.id.grouptype_ok:
			finish();
			break;
		}

	}

	

}
