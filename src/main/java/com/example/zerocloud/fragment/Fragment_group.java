/*
 * Shows the user's groups in a pull-to-refresh list, split into groups whose isEncrypted() is
 * true, under a create header item, and the rest, under a join header item. loadGroups reads
 * UILApplication.session.groups, registers fresh per-group lists in the AppState maps, rebuilds
 * groupList with the headers, and passes it to a new GroupAdapter while a BitmapLoadTask runs on
 * the thread pool. When the session list is null, requestGroups enqueues a GroupLoadCallback on
 * the inherited queue thread instead. A plus button toggles an add menu made of the activity's tab
 * host with create and search buttons, and that menu is closed whenever the fragment becomes
 * invisible. onActivityResult copies fields from a returned item into editedGroup and refreshes
 * the list.
 */
package com.example.zerocloud.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.GroupAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.profile.JoinMode;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.refreshview.XListView;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.GroupMessageActivity;
import com.example.zerocloud.util2.BitmapLoadTask;
import com.example.zerocloud.util2.DateFormatter2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Fragment_group extends BaseFragment implements View.OnClickListener {
	public static Fragment_group instance;
	private FrameLayout infoLayout;
	static ImageView groupMsgTip;
	public GroupAdapter adapter;
	private XListView groupListView;
	public List groupList;
	public List ownedGroups;
	public List joinedGroups;
	private View rootView;
	ImageView addButton;
	Animation hideAnimation;
	Animation showAnimation;
	private boolean loaded = false;
	boolean addMenuOpen = false;
	Handler uiHandler = new GroupMessageHandler(this);
	View.OnKeyListener keyListener = new GroupBackKeyListener(this);
	LinearLayout tabHost;
	ImageView createButton;
	ImageView searchButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after the fragment is attached, so isAdded() is true and loaded gets set;
		// addMenuOpen is still false here, so no menu animation runs.
		setUserVisibleHint(true);
		instance = this;
		// initViews must run first because bindClickListeners uses createButton and searchButton,
		// which initViews assigns.
		initViews();
		bindClickListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_group, null);
		// The root view must be focusable in touch mode to receive key events, so keyListener can
		// see the back key.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(keyListener);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	AccountManager appState;
	private ExtendedFileItem createHeader;
	private ExtendedFileItem joinHeader;
	List tempList;
	DatabaseHelper groupDao;
	long lastUpdateTime;
	ExtendedFileItem editedGroup;
	List msgList;
	List memberList;
	List fileList;

	private void initViews() {
		appState = UILApplication.session;
		groupDao = DatabaseHelper.getInstance(getActivity());
		createHeader = new ExtendedFileItem();
		joinHeader = new ExtendedFileItem();
		createHeader.setStorageType(JoinMode.mCreate);
		joinHeader.setStorageType(JoinMode.mJoin);
		tempList = new ArrayList();
		// These three views are looked up in the activity's layout, not in rootView, so that
		// layout must contain them; onActivityCreated is when the activity's views are available.
		tabHost = (LinearLayout) getActivity().findViewById(R.id.ln_tabHost);
		createButton = (ImageView) getActivity().findViewById(R.id.im_creat_name);
		searchButton = (ImageView) getActivity().findViewById(R.id.im_search_name);
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.a);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.b);
		addButton = (ImageView) rootView.findViewById(R.id.iv_group_selectAdd);
		infoLayout = (FrameLayout) rootView.findViewById(R.id.framelv_group_info);
		groupMsgTip = (ImageView) rootView.findViewById(R.id.group_msg_tishi);
		groupListView = (XListView) rootView.findViewById(R.id.group_list);
		addButton.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		groupList = new ArrayList();
		ownedGroups = new ArrayList();
		joinedGroups = new ArrayList();
		loadGroups();
		showUnreadTip();
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		groupListView.setXListViewListener(new GroupRefreshListener(this));
	}

	final void loadGroups() {
		// groupList first points at the session's list; it is replaced below by a new list, so the
		// header items are never inserted into the session list.
		groupList = appState.groups;
		ownedGroups.clear();
		joinedGroups.clear();
		// With assertions enabled, a null list fails here before the requestGroups branch below is
		// reached.
		assert groupList != null;
		if (groupList == null) {
			requestGroups();
		} else {
			for (int i = 0; i < groupList.size(); i++) {
				ExtendedFileItem group = (ExtendedFileItem) groupList.get(i);
				// Each group gets its own new lists in the AppState maps, keyed by group.size;
				// after the loop the fields hold the last group's lists.
				msgList = new ArrayList();
				memberList = new ArrayList();
				fileList = new ArrayList();
				AppState.taskById.put(group.size, msgList);
				AppState.fileById.put(group.size, memberList);
				// Example: groups A (encrypted), B and C (not) give [createHeader, A, joinHeader,
				// B, C]; with none encrypted the result is [joinHeader, B, C], because an empty
				// section gets no header.
				if (group.isEncrypted()) {
					ownedGroups.add(group);
				} else {
					joinedGroups.add(group);
				}

			}
			// rebuild the list with a header before each section
			groupList = new ArrayList();
			if (ownedGroups.size() != 0) {
				groupList.add(createHeader);
			}
			groupList.addAll(ownedGroups);
			if (joinedGroups.size() != 0) {
				groupList.add(joinHeader);
			}
			groupList.addAll(joinedGroups);
			showGroups(groupList);
			// Stops the pull indicators only on this synchronous path; the requestGroups path
			// returns before any list is shown.
			finishRefresh();
		}

	}

	public void requestGroups() {
		// The fetch runs on the inherited sessionChecker thread rather than the UI thread.
		sessionChecker.enqueue(new GroupLoadCallback(this));
	}

	public void hideAddMenu() {
		// addMenuOpen records the menu state that onClick and setUserVisibleHint use to choose
		// between hiding and showing.
		addMenuOpen = false;
		addButton.startAnimation(hideAnimation);
		tabHost.setVisibility(View.GONE);
	}

	public void showAddMenu() {
		addMenuOpen = true;
		addButton.startAnimation(showAnimation);
		tabHost.setVisibility(View.VISIBLE);
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public void sendRefreshMessage() {
		Message msg = new Message();
		msg.what = 4;
		// The message code is dispatched by GroupMessageHandler, on the thread of the looper that
		// handler belongs to.
		uiHandler.sendMessage(msg);
	}

	public void showGroups(List groupList) {
		BitmapLoadTask task = new BitmapLoadTask(getActivity(), AvatarSize.Original, groupList);
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets image loading run alongside other
		// AsyncTasks, and the adapter below is set without waiting for it.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[] { groupList });
		// A new adapter is made on each call; notifyDataChanged needs showGroups to have run at
		// least once, or adapter is still null.
		adapter = new GroupAdapter(getActivity(), groupList);
		groupListView.setAdapter(adapter);
	}

	private void bindClickListeners() {
		createButton.setOnClickListener(new GroupCreateClickListener(this));
		searchButton.setOnClickListener(new GroupFindClickListener(this));
	}

	public void showUnreadTip() {
		// The tip message is sent only while the flag is true; opening the message screen sets it
		// to false.
		if (UILApplication.loggingEnabled) {
			Message msg = new Message();
			msg.what = 3;
			uiHandler.sendMessage(msg);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.framelv_group_info:
			// Clearing the flag and hiding the tip before leaving means showUnreadTip sends
			// nothing more while the flag stays false.
			UILApplication.loggingEnabled = false;
			groupMsgTip.setVisibility(View.GONE);
			Intent intent = new Intent(getActivity(), GroupMessageActivity.class);
			startActivity(intent);
			BaseActivity.instance.slideTransition();
			break;
		case R.id.iv_group_selectAdd:
			if (addMenuOpen) {
				hideAddMenu();
			} else {
				showAddMenu();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The loaded flag is set on the first visible call after attachment and is not read
		// elsewhere in this class.
		if (isAdded()) {
			if (isVisibleToUser) {
				if (!loaded) {
					loaded = true;
				}
			}
		}
		if (!isVisibleToUser) {
			// addMenuOpen can become true only through showAddMenu after initViews, so addButton
			// and tabHost are set whenever hideAddMenu runs here.
			if (addMenuOpen) {
				hideAddMenu();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void finishRefresh() {
		groupListView.stopRefresh();
		groupListView.stopLoadMore();
		// Both the refresh and load-more indicators are stopped, and the header is stamped with
		// the current time formatted to the minute.
		groupListView.setRefreshTime(DateFormatter2.formatMinute(System.currentTimeMillis()));
	}

	public void removeGroup(ExtendedFileItem group) {
		// This removes the group from the displayed groupList; after loadGroups' rebuild, that is
		// a copy separate from the session's list.
		groupList.remove(group);
		notifyDataChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Needs editedGroup to be set before the editor is launched and the result to carry a "GE"
		// extra; five fields are copied into the existing object so the adapter's reference shows
		// them, and the refresh runs for every result code.
		if (resultCode == Activity.RESULT_OK) {
			ExtendedFileItem received = (ExtendedFileItem) data.getSerializableExtra("GE");
			editedGroup.setCategory(received.getCategory());
			editedGroup.setLocation(received.getLocation());
			editedGroup.setName(received.getName());
			editedGroup.setPath(received.getPath());
			editedGroup.setHash(received.getHash());
		}
		super.onActivityResult(requestCode, resultCode, data);
		notifyDataChanged();
	}

}
