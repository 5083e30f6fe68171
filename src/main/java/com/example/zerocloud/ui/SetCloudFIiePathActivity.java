/*
 * Settings screen for how cloud files are placed: mode 1 means choosing each time, mode 2 means
 * using a saved set of default servers. initViews reads the mode from PreferencesStore and, in
 * mode 2, maps the server IDs stored under the current user's id to the session's server objects
 * and shows them in a grid. OK writes the mode back and, in mode 2, replaces the saved ID set with
 * the IDs in ChoiceServerActivity.selectedServers; back leaves settings unchanged. The choose
 * button opens ChoiceServerActivity with request code 3, and onActivityResult refreshes the grid
 * from the same static list.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.PublicServerChoiceAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util.PreferencesStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SetCloudFIiePathActivity extends BaseActivity implements
		View.OnClickListener {

	private RadioButton everyTimeRadio;
	private RadioButton defaultPathRadio;
	private RadioGroup modeGroup;
	private TextView okView;
	private Button backButton;
	LinearLayout rootLayout;
	Button chooseServerButton;
	GridView pathGrid;
	PublicServerChoiceAdapter pathAdapter;
	List serverList;

	AccountManager session;
	PreferencesStore pathSettings;
	// 1: choose every time, 2: use the default servers
	int pathMode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setfilepath);
		initViews();
	}

	private void initViews() {

		session = UILApplication.session;
		serverList = new ArrayList();
		pathSettings = UILApplication.storageHelper;
		// Instantiate views
		okView = (TextView) findViewById(R.id.setfilepath_ok);
		backButton = (Button) findViewById(R.id.back);
		rootLayout = (LinearLayout) findViewById(R.id.layout);
		pathGrid = (GridView) findViewById(R.id.setfilepath_gridview);
		chooseServerButton = (Button) findViewById(R.id.setfilepath_button);
		modeGroup = (RadioGroup) findViewById(R.id.setfilepath_radiogroup);
		everyTimeRadio = (RadioButton) findViewById(R.id.setfilepath_everytime);
		defaultPathRadio = (RadioButton) findViewById(R.id.setfilepath_defaultpath);

		// Add listeners
		okView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		chooseServerButton.setOnClickListener(this);

		pathMode = pathSettings.getAsk();
		if (pathMode == 1) {
			everyTimeRadio.setChecked(true);
			chooseServerButton.setVisibility(View.GONE);
		} else if (pathMode == 2) {
			defaultPathRadio.setChecked(true);
			chooseServerButton.setVisibility(View.VISIBLE);
			// Missing settings or a current-user lookup that throws is only logged; serverList
			// stays empty, so the grid shows nothing.
			try {
				final Set serverIds = pathSettings.getStringSet(String
						.valueOf(session.getCurrentUser().id));
				serverList = loadServersByIds(serverIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pathAdapter = new PublicServerChoiceAdapter(this, serverList);
			pathGrid.setAdapter(pathAdapter);
		} else {
			chooseServerButton.setVisibility(View.GONE);
		}

		modeGroup
				.setOnCheckedChangeListener(new SetPathRadioListener(this));

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setfilepath_ok:
			// The mode is saved even if no servers were chosen; in mode 2 with no selection in
			// ChoiceServerActivity, the stored ID set is left as it was.
			pathSettings.setAsk(pathMode);
			if (pathMode == 2
					&& ChoiceServerActivity.selectedServers != null) {
				// A HashSet stores each connection ID only once even if it is listed twice.
				Set paths = new HashSet();
				for (ConnectionConfig server : (List<ConnectionConfig>) ChoiceServerActivity.selectedServers) {
					paths.add(String.valueOf(server.getConnectionId()));
				}
				try {
					pathSettings.setStringSet(
							String.valueOf(UILApplication.session.getCurrentUser().id), paths);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			finish();
			break;
		case R.id.setfilepath_button:
			Intent choice = new Intent(SetCloudFIiePathActivity.this,
					ChoiceServerActivity.class);
			choice.putExtra("flag", 0);
			startActivityForResult(choice, 3);
			slideTransition();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 refreshes the grid; under request 3 the default radio is checked only
		// if the stored mode is already 2. Under request 4, any other result code falls back to
		// the every-time radio.
		switch (requestCode) {
		case 3:
			if (resultCode == 2) {
				if (pathSettings.getAsk() == 2) {
					defaultPathRadio.setChecked(true);
				}
				showServers(ChoiceServerActivity.selectedServers);
			}
			break;
		case 4:
			if (resultCode == 2) {
				defaultPathRadio.setChecked(true);
				showServers(ChoiceServerActivity.selectedServers);
			} else {
				everyTimeRadio.setChecked(true);
			}
		}
	}

	/**
	 * For each stored ID, scans all of the session's servers and keeps those whose connection ID
	 * equals it; an ID that is not numeric throws NumberFormatException, which initViews catches.
	 * Matched servers are the session's own objects, and they are reconfigured here with 1 retry,
	 * a 1 ms timeout and verbose on.
	 */
	@SuppressWarnings("unchecked")
	public List loadServersByIds(Set serverIds) {
		List host = new ArrayList();
		Iterator it = serverIds.iterator();
		while (it.hasNext()) {
			String id = (String) it.next();
			for (ConnectionConfig server : (List<ConnectionConfig>) session.getServers()) {
				if (server.getConnectionId() == Long.valueOf(id)) {
					server.setMaxRetries(1);
					server.setTimeoutMillis(1L);
					server.setVerbose(true);
					host.add(server);
				}
			}
		}
		return host;
	}

	/**
	 * Creates the adapter lazily, since it exists only if the screen opened in mode 2; the adapter
	 * is set again after setItems so the grid redraws with the new list.
	 */
	public void showServers(List selectedServers2) {
		if (pathAdapter == null) {
			pathAdapter = new PublicServerChoiceAdapter(this);
		}
		pathAdapter.setItems(selectedServers2);
		pathGrid.setAdapter(pathAdapter);

	}

}
