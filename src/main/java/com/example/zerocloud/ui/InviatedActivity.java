/*
 * Lists invited users and opens the profile of whichever row is tapped. The list is loaded by
 * InviatedLoadTask on the inherited worker, and showInvited builds a fresh adapter from whatever
 * list it is handed. The back button takes the same path as the system back key.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.InvitedAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.CacheItem;
import com.example.zerocloud.task.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class InviatedActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener {

	private Button backButton;
	private ListView listView;
	private InvitedAdapter adapter;
	AccountManager dataStore;
	List invitedUsers;

	Handler handler = new InviatedHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited);
		this.initViews();
	}

	private void initViews() {
		dataStore = UILApplication.session;
		backButton = (Button) this.findViewById(R.id.back);
		// Starts empty and is not handed to the adapter here; the displayed list comes through
		// showInvited.
		invitedUsers = new ArrayList();
		listView = (ListView) findViewById(R.id.invited_listview);

		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		try {
			// The try block only guards the queuing; the load itself runs later on the worker.
			this.loadInvited();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadInvited() {
		worker.enqueue(new InviatedLoadTask(this));
	}

	void showInvited(List invitedPeople) {
		// Each call replaces the previous adapter rather than updating it.
		adapter = new InvitedAdapter(this, invitedPeople);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;

		}
	}

	/** A tap on an invited user's row opens that user's profile. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, InvitedUserInfoActivity.class);
		// The row item must be a CacheItem; InvitedUserInfoActivity reads it back from the "user"
		// extra.
		intent.putExtra("user", (CacheItem) parent.getItemAtPosition(position));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
