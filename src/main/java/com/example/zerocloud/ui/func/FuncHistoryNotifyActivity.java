/*
 * Shows the history of pushed notifications, queried from the epoch up to the current time.
 * loadHistory builds a DirectoryListing over that time span and stores it in historyRequest, then
 * queues a LoadHistoryTask with this activity. showHistory later installs a HistoryAdapter for the
 * returned list, along with click and long-click listeners.
 */
package com.example.zerocloud.ui.func;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.packet.DirectoryListing;
import com.example.zerocloud.profile.QueryOption;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FuncHistoryNotifyActivity extends BaseActivity implements View.OnClickListener {
	DirectoryListing historyRequest;
	Date endDate;
	Date startDate;

	List history;

	AccountManager account;
	HistoryAdapter adapter;

	private Button backButton;
	private ListView listView;

	Handler handler = new HistoryHandler(FuncHistoryNotifyActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_func_historynotify);

		initViews();
		// If building the request fails, the exception is printed and the list stays empty.
		try {
			loadHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		account = UILApplication.session;
		backButton = (Button) this.findViewById(R.id.function_back);
		listView = (ListView) this.findViewById(R.id.func_history_listview);
		backButton.setOnClickListener(this);
	}

	private void loadHistory() {
		
		// 起始时间取时间戳0，查询从那时到当前时间的通知
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        endDate = new Date(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        // cal starts at the epoch; reading its day and setting the same day back leaves it
        // unchanged, so startDate comes out as the epoch.
        cal.setTimeInMillis(0);      
        int day = cal.get(Calendar.DATE);
        cal.set(java.util.Calendar.DAY_OF_MONTH, day);
        try {
			// Formatting to whole seconds and parsing back uses the same local time zone both
			// ways, so the epoch instant, which has no milliseconds, survives. If parsing fails,
			// startDate keeps its previous value.
			startDate = fmt.parse(fmt.format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // The request is kept in a field rather than passed to the task; the start time is used as
        // the query option.
        historyRequest = new DirectoryListing(startDate, endDate, 0, 1000, QueryOption.startTime, false);

		worker.enqueue(new LoadHistoryTask(this));
	}

	void showHistory(List history) {
		// A new adapter is built on each call, using the application context.
		adapter = new HistoryAdapter(getApplicationContext(), history);
		listView.setAdapter(adapter);
		// The click listener receives the same list the adapter shows; the long-click listener
		// gets only the activity.
		listView.setOnItemClickListener(new HistoryItemClickListener(this, history));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
