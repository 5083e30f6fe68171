/*
 * Takes a cloud ID typed by the user and starts a background lookup for it. The OK button parses
 * the text to a long and enqueues a ServerQueryTask on the inherited worker, while empty input
 * shows a toast instead.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util2.ToastUtil;

public class SearchServerActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText serverIdInput;
	private TextView okButton;

	AccountManager session;
	public static ConnectionConfig selectedServer;

	Handler handler = new ServerQueryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchserver);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {

		session = UILApplication.session;

		// Instantiate views
		serverIdInput = (EditText) findViewById(R.id.server_search_edit);
		okButton = (TextView) findViewById(R.id.server_search_ok);

		// Add listeners
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.server_search_ok:
			final String serverId = serverIdInput.getText().toString();
			if (serverId != null && !"".equals(serverId)) {
				try {
					// Long.valueOf throws NumberFormatException for text such as "12a" or a value
					// above Long.MAX_VALUE; the catch only logs it, so no query runs and the user
					// sees no message.
					queryServerById(Long.valueOf(serverId));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(this, "请输入云ID");
			}
			break;
		default:
			break;
		}
	}

	public void queryServerById(long serverId) {
		worker.enqueue(new ServerQueryTask(this, serverId));
	}

}
