/*
 * Lets the user choose how joining a group is verified and, on confirm, captures the question
 * field's text. Both values are static fields, so they can be read after the screen closes. The
 * admin option starts checked with permission ordinal 0, and VerifyCheckListener receives later
 * changes.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.profile.JoinPermission;

/**
 * 验证选框界面
 */
public class ChoiceVerifyActivity extends BaseActivity implements View.OnClickListener {

	public static JoinPermission selectedVerify;
	public static String verifyAnswer;
	private RadioGroup verifyGroup;
	LinearLayout questionLayout;
	private EditText questionInput;
	private Button backButton;
    private Button okButton;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifychoice);
		initViews();
	}

    /** 初始化控件 */
	private void initViews() {
		questionLayout=(LinearLayout)findViewById(R.id.groupverify_question_layout);
		questionInput=(EditText)findViewById(R.id.groupverify_question);
		verifyGroup=(RadioGroup)findViewById(R.id.groupverify_radiogroup);
		backButton=(Button)findViewById(R.id.groupverify_back);
		okButton=(Button)findViewById(R.id.groupverify_ok);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		verifyGroup.check(R.id.groupverify_admin);
		// Set directly because the radio check above runs before the listener is attached.
		selectedVerify=JoinPermission.fromOrdinal(0);
		verifyGroup.setOnCheckedChangeListener(new com.example.zerocloud.ui.VerifyCheckListener(this));
	}

	
	/** 各个按钮的点击事件 */
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.groupverify_back:
			onBackPressed();
			break;
		case R.id.groupverify_ok:
			// Written only on OK; back leaves any earlier verifyAnswer in place.
			verifyAnswer=questionInput.getText().toString();
			if(verifyAnswer==null)
				verifyAnswer="";
			finish();
			break;
		}

	}

	

}
