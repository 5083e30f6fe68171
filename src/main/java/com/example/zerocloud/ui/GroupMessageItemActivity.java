/*
 * Displays one system notice received in the "sysInfo" extra as title, formatted time, indented
 * body, user name and ID, with a back button that closes the screen.
 */
package com.example.zerocloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.core.model.NamedEntry;
import com.example.zerocloud.util2.DateFormatter2;

public class GroupMessageItemActivity extends Activity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private Button   backButton;
	private TextView usernameView;
	private TextView useridView;
	private NamedEntry sysInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgitem_detail);
		// This is a null reference when the extra is absent, so every read in initViews is wrapped
		// in its own try block.
		sysInfo = (NamedEntry) getIntent().getSerializableExtra("sysInfo");
		initViews();
	}

	private void initViews() {
		backButton    = (Button) findViewById(R.id.function_back);
		titleView     = (TextView) findViewById(R.id.func_detail_title);
		timeView      = (TextView) findViewById(R.id.func_detail_time);
		contentView   = (TextView) findViewById(R.id.func_detail_content);
		usernameView  = (TextView) findViewById(R.id.func_detail_username);
		useridView    = (TextView) findViewById(R.id.func_detail_userid);
		backButton.setOnClickListener(GroupMessageItemActivity.this);
		// Each field is set in a separate try, so one failing read leaves only that view empty
		// while the others are still filled.
		try{
			titleView.setText(sysInfo.getDescription());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			timeView.setText(DateFormatter2.formatMinute(sysInfo
					.getCreated()));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// The category holds the notice text; the four leading spaces indent it like a
			// paragraph.
			contentView.setText("    " + sysInfo.getCategory());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			usernameView.setText(sysInfo.getName());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// The user id shown here is read from the entry's count field.
			useridView.setText("(ID:" + sysInfo.getCount() + ")");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_back:
			GroupMessageItemActivity.this.finish();
			break;

		}
	}

}
