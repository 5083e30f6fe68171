/*
 * Shows the details of one pushed notification, which arrives as a ListPage in the intent extra
 * "detailNotify". showNotify joins the names of the receiving groups and builds an HTML summary
 * with two highlighted numbers. It then binds the time, summary, title and body views. The fields
 * are used as follows: total is the pushed count, page size is the read count, cursor is the title
 * and next token is the body.
 */
package com.example.zerocloud.ui.func;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.ListPage;
import com.example.zerocloud.util2.DateFormatter2;

import java.util.List;

/**
 * 群发通知详情
 * */
public class FuncDetailNotifyActivity extends Activity implements View.OnClickListener {

	private ListPage notify;
	private List receivers;
			
	private Button backButton;
	private TextView timeView;
	private TextView summaryText;
	private TextView contentView;	
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_func_detail);
		
		notify = (ListPage) getIntent().getSerializableExtra("detailNotify");
		showNotify();
	}
	
	private void showNotify() {
		
		receivers = notify.getItems();
		
		int count = notify.getTotal();
		int read = notify.getPageSize();
		StringBuilder groupFaction = new StringBuilder();
		
		// Every item is cast to Directory, and a comma follows each name except the last, so
		// groups A, B and C give "A,B,C".
		for(int i = 0; i < receivers.size(); i++){
			if(i != receivers.size() - 1){
				Directory entryList = (Directory) receivers.get(i);
				String groupName = entryList.getName();
				groupFaction.append(groupName+",");			
			} else {
				Directory entryList = (Directory) receivers.get(i);
				String groupName = entryList.getName();
				groupFaction.append(groupName);
			}			
		}
		// Html.fromHtml below turns the font tags into coloured spans around the two numbers.
		String content = "已成功推送到" + groupFaction.toString()+"这些分组,推送了<font color='#4B9FFA'>"
						+ count + "</font>条,目前<font color='#4B9FFA'>" + read + "</font>人已阅读";
		
		backButton = (Button) this.findViewById(R.id.function_back);
		backButton.setOnClickListener(this);
		timeView = (TextView) this.findViewById(R.id.func_detail_time);
		summaryText = (TextView) this.findViewById(R.id.func_detail_text);
		contentView = (TextView) this.findViewById(R.id.func_detail_content);	
		titleView = (TextView) this.findViewById(R.id.func_detail_title);
		
		// If formatting the update time or setting any view throws, the exception is printed and
		// the views set after the failing call keep their layout text.
		try {
			timeView.setText(DateFormatter2.formatMinute(notify.getUpdated()));
			summaryText.setText(Html.fromHtml(content));
			titleView.setText(notify.getCursor());
			contentView.setText(notify.getNextToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	
}
