/*
 * Shows a group's shared files filtered by the category in the "type" extra and lets members
 * select and delete them. The file list comes from GroupSettingActivity.messageList, and each
 * loader builds shownFiles from it and binds a transfer adapter to the pull-to-refresh XListView.
 * Tapping edit swaps in a GroupShareDeleteAdapter and shows top and bottom popups, where the
 * expired flag on each ShareLink acts as its checkbox. Delete gathers flagged items into
 * selectedFiles, leaves edit mode and shows a confirmation dialog. Paging and deletion run as
 * tasks on the inherited worker, and fetchGroupFiles appends each fetched page and rebuilds the
 * shown list.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.GroupShareAdapter;
import com.example.zerocloud.adapter.GroupShareDeleteAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.refreshview.XListView;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupShareActivity2 extends BaseActivity implements OnClickListener{
	
	/**
	 * loadMoreFiles resets this to the latest date a Date can hold.
	 */
	Date cursorDate; //用于分页读取组共享文件
	
	private Button backButton;
	private TextView editText;
	
	private XListView listView;
	RelativeLayout mainLayout;
	private View topPopupView;
	private PopupWindow topPopup;
	private View bottomPopupView;
	private PopupWindow bottomPopup;
	private TextView allText;
	private TextView cancelText;
	
	private Button deleteButton;
	
	AccountManager fileService;
	GroupShareAdapter listAdapter;
	GroupShareDeleteAdapter fileAdapter;
	
	Dialog deleteDialog;
	/**
	 * Holds the same list object as GroupSettingActivity.messageList, so fetched pages added
	 * there show up here too.
	 */
	public List                          allFiles;		//记录所有文件
	/**
	 * For type 0 this is the same object as allFiles. For types 1 to 4 it is a separate list that
	 * is cleared and refilled on every load.
	 */
	List                          shownFiles;	//记录实际显示在当前页的文件
	/**
	 * Filled only when delete is pressed, from the shown items whose expired flag is set.
	 */
	List                          selectedFiles;//选中的文件
	
	View deleteDialogView;
	Button dialogOkButton;
	Button dialogCancelButton;
	
	int                               shareType;
	
	/**
	 * True for the creator and administrator roles (set in initViews). It lets selectAll mark
	 * every item, not just matching ones.
	 */
	boolean                           canManage = false;
	boolean                    	      allSelected = false;
	boolean                           popupShowing = false;
	/**
	 * Set by selectAll when at least one item could not be marked. It then triggers the
	 * no-permission toast.
	 */
	boolean							  hasRestrictedFiles = false;
	
	FileMetaRecord groupMember;
	DatabaseHelper databaseHelper;
	Handler                           handler = new GroupShareHandler(this);
	
	int pageIndex = 0;
	int visibleCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupshare2);
		// A missing extra gives 0, which shows all files.
		shareType = getIntent().getIntExtra("type", 0);
		groupMember = (FileMetaRecord)getIntent().getSerializableExtra("groupMem");
		// initViews must run first, because every loader calls setAdapter on listView. initViews
		// also reads groupMember's role, so a missing "groupMem" extra fails here.
		initViews();
		loadByType(shareType);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		fileService = UILApplication.session;
		databaseHelper = UILApplication.databaseHelper;
		shownFiles = new ArrayList();
		selectedFiles = new ArrayList();
		backButton = (Button)findViewById(R.id.groupshare_back);
		backButton.setOnClickListener(this);
		editText = (TextView)findViewById(R.id.groupshare_edit);
		mainLayout = (RelativeLayout)findViewById(R.id.groupshare2_main);
		deleteDialogView = View.inflate(this, R.layout.dialog_delete, null);
	    topPopupView = View.inflate(this, R.layout.popwin_com_top, null);
		bottomPopupView = View.inflate(this, R.layout.popwin_com_down, null);
		topPopup = new PopupWindow(topPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomPopup = new PopupWindow(bottomPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		allText = (TextView)topPopupView.findViewById(R.id.pop_top_all);
		cancelText = (TextView)topPopupView.findViewById(R.id.pop_top_cancel);
		deleteButton = (Button)bottomPopupView.findViewById(R.id.popwin_com_down_del);
		listView = (XListView)findViewById(R.id.groupshare_listview);
		// A long press, a pull-down refresh and a scroll-to-bottom load-more are each handled by a
		// separate listener bound to this activity.
		listView.setOnItemLongClickListener(new GroupShareLongClickListener(this));
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new GroupShareRefreshListener(this));
		if(groupMember.getRole() == MemberRole.creator 
				|| groupMember.getRole() == MemberRole.administrator)
			canManage = true;
		editText.setOnClickListener(this);
		allText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}
	
	/**
	 * The list is switched to the selectable adapter before the popups appear. Each step swallows
	 * its own exception, and popupShowing is set even if showing failed, so back still routes
	 * through hideEditPopups.
	 */
	public void showEditPopups() {
		try {
			showFileList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The top popup is offset by the inherited statusBarHeight so it sits below the status
			// bar.
			topPopup.showAtLocation(mainLayout, Gravity.TOP, 0, statusBarHeight);
			bottomPopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		popupShowing = true;
	}
	
	/**
	 * Dismisses whichever popups exist and rebinds the transfer adapter. This takes the list out
	 * of selection mode, but the expired flags stay set.
	 */
	public void hideEditPopups() {
		if(topPopup != null)
			topPopup.dismiss();
		if(bottomPopup != null)
			bottomPopup.dismiss();
		popupShowing = false;
		try {
			refreshListAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * allFiles is re-read from the shared list on each call, so pages appended there are picked
	 * up. Types 0 to 4 pick a loader. Any other value binds no adapter.
	 */
	void loadByType(int type) {
		allFiles = GroupSettingActivity.messageList;
		switch (type) {
		case 0:
			try {
				loadAllFiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				loadImageFiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				loadAudioFiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				loadDocumentFiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				loadVideoFiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	private void loadAllFiles() {
		// Aliases the shared list directly. Later changes to it, such as expired flags, act on
		// GroupSettingActivity.messageList itself.
		shownFiles = allFiles;
		listAdapter = UILApplication.getTransferAdapter(this, shownFiles, groupMember, worker);
		listView.setAdapter(listAdapter);
	}
	
	private void loadImageFiles() {
		// Filters by the text after the last dot, lowercased. For example, "Photo.JPG" gives "jpg"
		// and is shown, while "a.tar.gz" gives "gz" and is not.
		shownFiles.clear();
		for(int i = 0; i < allFiles.size(); i++) {
			String currFileName = ((ShareLink)allFiles.get(i)).shareCode;
			int index = currFileName.lastIndexOf(".");
			// A name with no dot has no suffix and is never shown in a filtered view.
			if(index == -1) continue;
			String suffix = currFileName.substring(index+1).toLowerCase();
			if("jpg".equals(suffix)||"jpeg".equals(suffix)
					||"bmp".equals(suffix)||"png".equals(suffix)
					||"gif".equals(suffix)) {
				shownFiles.add(allFiles.get(i));
			}
		}
		listAdapter = UILApplication.getTransferAdapter(this, shownFiles, groupMember, worker);
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * Same suffix rule as the image filter, with the audio extensions.
	 */
	private void loadAudioFiles() {
		shownFiles.clear();
		for(int i = 0; i < allFiles.size(); i++) {
			String currFileName = ((ShareLink)allFiles.get(i)).shareCode;
			int index = currFileName.lastIndexOf(".");
			if(index == -1) continue;
			String suffix = currFileName.substring(index+1).toLowerCase();
			if("mp3".equals(suffix)||"amr".equals(suffix)
					||"mid".equals(suffix)||"wma".equals(suffix)) {
				shownFiles.add(allFiles.get(i));
			}
		}
		listAdapter = UILApplication.getTransferAdapter(this, shownFiles, groupMember, worker);
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * Same suffix rule, with the document extensions.
	 */
	private void loadDocumentFiles() {
		shownFiles.clear();
		for(int i = 0; i < allFiles.size(); i++) {
			String currFileName = ((ShareLink)allFiles.get(i)).shareCode;
			int index = currFileName.lastIndexOf(".");
			if(index == -1) continue;
			String suffix = currFileName.substring(index+1).toLowerCase();
			if("doc".equals(suffix)||"pdf".equals(suffix)
					||"xml".equals(suffix)||"xls".equals(suffix)
					||"txt".equals(suffix)||"wps".equals(suffix)
					||"ppt".equals(suffix)) {
				shownFiles.add(allFiles.get(i));
			}
		}
		listAdapter = UILApplication.getTransferAdapter(this, shownFiles, groupMember, worker);
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * Same suffix rule, with the video extensions.
	 */
	private void loadVideoFiles() {
		shownFiles.clear();
		for(int i = 0; i < allFiles.size(); i++) {
			String currFileName = ((ShareLink)allFiles.get(i)).shareCode;
			int index = currFileName.lastIndexOf(".");
			if(index == -1) continue;
			String suffix = currFileName.substring(index+1).toLowerCase();
			if("avi".equals(suffix)||"wav".equals(suffix)
					||"rm".equals(suffix)||"rmvb".equals(suffix)
					||"mpg".equals(suffix)||"mov".equals(suffix)
					||"mp4".equals(suffix)||"flv".equals(suffix)) {
				shownFiles.add(allFiles.get(i));
			}
		}
		listAdapter = UILApplication.getTransferAdapter(this, shownFiles, groupMember, worker);
		listView.setAdapter(listAdapter);
	}
	
	/**
	 * The delete adapter gets the member's userId and canManage, and a new item click listener is
	 * installed for toggling items.
	 */
	public void showFileList() {
		fileAdapter = new GroupShareDeleteAdapter(this, shownFiles, groupMember.userId, canManage);
		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new GroupShareItemClickListener(this));
	}
	
	public void refreshListAdapter() {
		listAdapter = UILApplication.getTransferAdapter(this, shownFiles, groupMember, worker);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.groupshare_back:
			onBackPressed();
			break;
		case R.id.groupshare_edit:
			showEditPopups();
			break;
		case R.id.popwin_com_down_del:
			// Selection is captured before hideEditPopups rebinds the list, so only items flagged
			// at this moment go into the dialog's set.
			selectedFiles.clear();
			for(int i = 0; i < shownFiles.size(); i++) {
				ShareLink currFile = (ShareLink)shownFiles.get(i);
				if(currFile.expired) {
					selectedFiles.add(currFile);
				}
			}
			hideEditPopups();
			try {
				showDeleteDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.pop_top_cancel:
			hideEditPopups();
			break;
		case R.id.pop_top_all:
			// The label always names the next action, and allSelected tracks which one that is.
			if(allSelected) {
				deselectAll();
				allText.setText("全选");
				allSelected = false;
			}
			else {
				selectAll();
				allText.setText("全不选");
				allSelected = true;
				if(hasRestrictedFiles) {
					ToastUtil.show(this, "部分文件您没有权限删除");
				}
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// When edit mode is open, the first back press only closes it.
		if(popupShowing)
			hideEditPopups();
		else
			super.onBackPressed();
	}
	
	private void selectAll() {
		for(int i = 0; i < shownFiles.size(); i++) {
			ShareLink currFile = (ShareLink)shownFiles.get(i);
			// An item is marked when canManage is true or when groupMember.userId equals the
			// item's expireTime. Otherwise it stays unmarked and hasRestrictedFiles is set.
			if(canManage||groupMember.userId == currFile.expireTime) {
				((ShareLink)shownFiles.get(i)).setExpired(true);
			}
			else {
				hasRestrictedFiles = true;
			}
		}
		// Both select methods call fileAdapter, so they need showFileList to have run first.
		fileAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Clears the flag on every shown item regardless of permission.
	 */
	private void deselectAll() {
		for(int i = 0; i < shownFiles.size(); i++) {
			((ShareLink)shownFiles.get(i)).setExpired(false);
		}
		fileAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The dialog and its button listeners are built on first use and reused afterwards.
	 * deleteDialogView is inflated once in initViews.
	 */
	final void showDeleteDialog() {
		if(deleteDialog == null) {
			deleteDialog = new Dialog(this, R.style.FullHeightDialog);
			deleteDialog.setContentView(deleteDialogView);
			dialogOkButton = (Button)deleteDialogView.findViewById(
					R.id.dialog_delete_ok);
			dialogCancelButton = (Button)deleteDialogView.findViewById(
					R.id.dialog_delete_cancel);
			dialogOkButton.setOnClickListener(new GroupShareDeleteListener(this));
			dialogCancelButton.setOnClickListener(
					new GroupShareCancelListener(this));
		}
		deleteDialog.show();
	}
	
	/**
	 * Deletion runs as a task on the inherited worker rather than on the UI thread.
	 */
	final void reloadFiles() {
		worker.enqueue(new GroupShareDeleteTask(this));
	}
	
	/**
	 * The caller's cursor and currentTime are handed to the load task, and the cursorDate field is
	 * reset on the side.
	 */
	public void loadMoreFiles(Date cursor, long currentTime) {
		cursorDate = new Date(Long.MAX_VALUE);
		worker.enqueue(new GroupShareLoadTask(this, currentTime, cursor));
	}
	
	/**
	 * Asks the service for this user's files in this group, passing currentTime and a count of 15.
	 */
	public void fetchGroupFiles(long currentTime) {
		try {
			List tmpList = fileService.getGroupShareFiles(
					fileService.getLoginUser().id, groupMember.groupId, 
					currentTime, 15);
			// Appending to the shared list also grows allFiles; the shown list is then rebuilt.
			GroupSettingActivity.messageList.addAll(tmpList);
			loadByType(shareType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether the fetch failed or not, so the load-more footer always stops spinning.
		listView.stopLoadMore();
	}
	
	/**
	 * Ends the pull-to-refresh and stamps the header with the current time, formatted to the
	 * minute.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		long currentTime = System.currentTimeMillis();
		listView.setRefreshTime(
				DateFormatter2.formatMinute(currentTime));
	}
}
