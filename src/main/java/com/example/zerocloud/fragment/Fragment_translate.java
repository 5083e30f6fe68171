/*
 * Runs a transfer screen with three tabs. The upload tab is backed by AppState.pendingTasks, the
 * download tab by AppState.completedTasks, and the completed tab lists the entries of the user's
 * personDown folder. onCreateView inflates the layout, then onActivityCreated wires views,
 * adapters and popups through initViews and publishes the fragment in the static instance field.
 * Each show*Tab method restyles the tab buttons, sets up the edit button and chooses whether the
 * panel, list or empty placeholder is visible. onClick routes every button to these methods or to
 * the completed tab's select-and-delete popups. Those popups swap a selectable adapter over the
 * same completedFiles list, so showCompleteTab must run before they are used.
 */
package com.example.zerocloud.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.CompletedFileAdapter;
import com.example.zerocloud.adapter.DownloadAdapter;
import com.example.zerocloud.adapter.SelectableCompletedFileAdapter;
import com.example.zerocloud.adapter.UploadProgressAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.model.LocalFile;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.view.GifView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Fragment_translate extends BaseFragment implements OnClickListener{

	public Fragment_translate(){
		
	}
	/**
	 * Its userId names the per-user download folder that initViews builds.
	 */
	private ServerApiClient userInfo;

	private View rootView;
	private ImageView moreButton;
	private TextView editButton;
	
	//complete
	private ListView completeListView;
	//download
	private static RelativeLayout downloadPanel;
	private GifView downloadGifView;
	private ListView downloadListView;
	/**
	 * The static panels and adapters are shared by every instance of this class, and initViews
	 * reassigns them each time it runs.
	 */
	static DownloadAdapter downloadAdapter;
	//Upload
	private static RelativeLayout uploadPanel;
	private GifView uploadGifView;
	private ListView uploadListView;
	static UploadProgressAdapter uploadAdapter;
	//upload or download
	private RelativeLayout emptyPanel;
	private TextView emptyText;
	private Button uploadTabButton;
	private Button downloadTabButton;
	private Button completeTabButton;
	private Button gotoFileButton;
	
	private final int uploadTabIndex = 0;
    private final int downloadTabIndex = 1;
	/**
	 * The folder appDataDirAlt/<userId>/personDown. initViews creates it if absent, and its
	 * entries fill the completed tab.
	 */
	private File personDownDir;
	/**
	 * Set to 0 by showUploadTab and to 1 by showDownloadTab, while showCompleteTab leaves it
	 * unchanged. onClick reads it to choose the page gotoFileButton opens.
	 */
	private int currentTab;
	long timestamp;
	private AccountManager sessionManager;
	CloudFolder transferHelper = null;
	
	/**
	 * Holds LocalFile entries, and both completed-tab adapters are built over this one list, so a
	 * removal here shows in whichever adapter is attached.
	 */
	public static List completedFiles;

	static CompletedFileAdapter completedAdapter;
	static SelectableCompletedFileAdapter selectableCompletedAdapter;
	
	private View topPopupView;//完成的 头部弹出 全选 取消
	private View bottomPopupView;//完成的 底部弹出 删除
	
	private PopupWindow topPopup;
	private PopupWindow bottomPopup;
	
	private TextView topAllButton;
	private TextView topCancelButton;
	private Button deleteButton;
	/**
	 * True from showSelectionPopups until dismissSelectionPopups. The more button and the tab
	 * buttons read it to decide whether to dismiss.
	 */
	private boolean isPopupShowing = false;
	/**
	 * Matches the select-all label: true while it reads "全不选". Pressing delete resets it to false.
	 */
	private boolean allSelected = false;
	
	private boolean selectionActive = false;
	
	public static Fragment_translate instance;
	public static boolean isUploadShown = false;
	public static boolean isDownloadShown = false;
	
	/**
	 * Per-list editing flags. Each is passed to its adapter and shown on the edit button as "返回"
	 * when true and "取消" when false.
	 */
	boolean isDownloadEditing = false;
	boolean isUploadEditing = false;
	
	static int selectedTab = 0;
	private boolean pendingFlag = false;
	

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		
		// initViews looks up views in rootView, so it must run after onCreateView has set
		// rootView. The activity is also available by now for the getActivity calls.
		initViews();
		
		
		// Set only after initViews, so code reaching instance finds the views and adapters already
		// wired.
		instance = this;

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		
	
		
	}
	
	OnKeyListener keyListener = new BackKeyListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_transfer, null);
		// The root view must be focusable to receive key events, or keyListener is never called.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		
		rootView.setOnKeyListener(keyListener);
		
		return rootView;
	}

	private void initViews() {
		sessionManager = UILApplication.session;
		userInfo = sessionManager.getUserInfo();
		
		String userFolder = UILApplication.appDataDirAlt + "/" + userInfo.userId;
		String userDownPath = userFolder + "/personDown";
		// A new list replaces the static one. The adapters built later in showCompleteTab wrap
		// this new list.
		completedFiles = new ArrayList<LocalFile>();

		
		
		personDownDir = new File(userDownPath);
		// mkdirs also creates missing parent folders, so loadCompletedFiles has a folder to list.
		if (!personDownDir.exists()) {
			personDownDir.mkdirs();
		}
		
		moreButton = (ImageView)rootView.findViewById(R.id.transfer_kmore);
		//只有在完成tab显示moreButton
		
		editButton = (TextView)rootView.findViewById(R.id.transfer_edit);
		emptyPanel = (RelativeLayout)rootView.findViewById(R.id.trans_down_btn);
		gotoFileButton = (Button)rootView.findViewById(R.id.trans_gotofile);
		emptyText = (TextView)rootView.findViewById(R.id.trans_tv);
		downloadTabButton = (Button)rootView.findViewById(R.id.trans_down_iv);
		uploadTabButton = (Button)rootView.findViewById(R.id.trans_up_iv);
		completeTabButton = (Button)rootView.findViewById(R.id.trans_com_iv);
		
		completeListView = (ListView)rootView.findViewById(R.id.lv_complete);
		uploadPanel = (RelativeLayout)rootView.findViewById(R.id.trans_fl_up);
		uploadGifView = (GifView)rootView.findViewById(R.id.trans_gifview_up);
		uploadListView = (ListView)rootView.findViewById(R.id.lv_upload);
    	
		downloadPanel = (RelativeLayout)rootView.findViewById(R.id.trans_fl_down);
    	downloadGifView = (GifView)rootView.findViewById(R.id.trans_gifview_down);
    	downloadListView = (ListView)rootView.findViewById(R.id.lv_download);
    	moreButton.setOnClickListener(this);
    	uploadTabButton.setOnClickListener(this);
    	completeTabButton.setOnClickListener(this);
    	downloadTabButton.setOnClickListener(this);
    	gotoFileButton.setOnClickListener(this);
    	editButton.setOnClickListener(this);
    
    	uploadGifView.setMovieResource(R.drawable.gif_up);
    	downloadGifView.setMovieResource(R.drawable.gif_down);
    	
    	// The boolean picks the upload adapter (true) or the download adapter (false), as the
    	// casts show.
    	uploadAdapter = (UploadProgressAdapter)UILApplication.getAdapter(getActivity(), true);
    	uploadListView.setAdapter(uploadAdapter);
    	downloadAdapter = (DownloadAdapter)UILApplication.getAdapter(getActivity(), false);
    	downloadListView.setAdapter(downloadAdapter);
    	uploadListView.setOnItemClickListener(new TranslateItemRemoveListener(this));
    	downloadListView.setOnItemClickListener(new TranslateFileRemoveListener(this));
    	
    	
    	// showCompleteTab runs first because it builds completedAdapter and
    	// selectableCompletedAdapter, which the popups need. showUploadTab runs last, so the
    	// screen opens on the upload tab with currentTab 0.
    	showCompleteTab();
    	showDownloadTab();
    	showUploadTab();
    	
    	// Both popup views are inflated once here and reused by every popup pair that
    	// showSelectionPopups builds.
    	topPopupView = View.inflate(getActivity(), R.layout.popwin_com_top, null);
    	topAllButton = (TextView)topPopupView.findViewById(R.id.pop_top_all);
    	topCancelButton = (TextView)topPopupView.findViewById(R.id.pop_top_cancel);
    	topAllButton.setOnClickListener(this);
    	topCancelButton.setOnClickListener(this);
    	
    	bottomPopupView = View.inflate(getActivity(), R.layout.popwin_com_down, null);
    	deleteButton = (Button)bottomPopupView.findViewById(R.id.popwin_com_down_del);
    	deleteButton.setOnClickListener(this);
    	
	}
	
	public void showSelectionPopups() {
		// Both popups are built again each time they are shown. Only the latest pair is kept in
		// topPopup and bottomPopup, and dismissSelectionPopups dismisses only that pair.
		topPopup = new PopupWindow(topPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomPopup = new PopupWindow(bottomPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The top popup is offset by the status bar height so it sits just below the status bar.
		topPopup.showAtLocation(getView(), Gravity.TOP, 0, BaseActivity.statusBarHeight);
		bottomPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		
		isPopupShowing = true;
		// Swaps in the selectable adapter while the popups are open. dismissSelectionPopups puts
		// completedAdapter back.
		completeListView.setAdapter(selectableCompletedAdapter);
		
		
	}
	
	public void dismissSelectionPopups() {
		// Before the first showSelectionPopups both popups are still null, so the dismiss calls are
		// guarded.
		if (topPopup != null) {
			topPopup.dismiss();
		}
		
		if (bottomPopup != null) {
			bottomPopup.dismiss();
		}
		
		isPopupShowing = false;
		// Restores the plain adapter and an item click listener. Tab switches also run this while
		// the completed list is hidden.
		completeListView.setAdapter(completedAdapter);
		completeListView.setOnItemClickListener(new TranslateOpenListener(this));
	}
	
	/**
	 * 退出上传编辑状态：文字改为“取消”，隐藏上传界面，没有上传任务时显示空界面，没有任何任务时隐藏编辑按钮
	 */
	public void exitUploadEditing() {
		isUploadEditing = false;
		uploadAdapter.setUploading(isUploadEditing);
		// "取消" is the label this class shows for the non-editing state, the same label onClick
		// sets.
		editButton.setText("取消");
		
		// The edit button is hidden only when both task lists are empty. Otherwise it keeps its
		// current visibility.
		if (AppState.pendingTasks.size() == 0 && AppState.completedTasks.size() == 0) {
			setEditButtonVisibility(View.GONE);
		}
		
		uploadPanel.setVisibility(View.GONE);
		uploadAdapter.notifyDataSetChanged();
		
		// The placeholder here depends on pendingTasks, the list behind the upload tab.
		if (AppState.pendingTasks.size() != 0) {
			emptyPanel.setVisibility(View.GONE);
		} else {
			emptyPanel.setVisibility(View.VISIBLE);
		}
	}
	
	public void exitDownloadEditing() {
		isDownloadEditing = false;
		downloadAdapter.setShowState(isDownloadEditing);
		editButton.setText("取消");
		
		if (AppState.pendingTasks.size() == 0 && AppState.completedTasks.size() == 0) {
			setEditButtonVisibility(View.GONE);
		}
		
		downloadPanel.setVisibility(View.GONE);
		downloadAdapter.notifyDataSetChanged();
	
		// The placeholder here depends on completedTasks, the list behind the download tab.
		if (AppState.completedTasks.size() != 0) {
			emptyPanel.setVisibility(View.GONE);
		} else {
			emptyPanel.setVisibility(View.VISIBLE);
		}
	}
	
	public void refreshCompleteList() {
		// Only redraws the list. Rereading the folder is done by loadCompletedFiles.
		completedAdapter.notifyDataSetChanged();
	}
	
	public void addDownloadTasks(List localfiles) {
		// Inserting at index size() appends: with 2 tasks and 3 new files, the files land at
		// indexes 2 to 4. The view then switches to the download tab.
		AppState.completedTasks.addAll(AppState.completedTasks.size(), localfiles);
		showDownloadTab();
	}
	
	public void addUploadTasks(List localfiles) {
		AppState.pendingTasks.addAll(AppState.pendingTasks.size(), localfiles);
		showUploadTab();
	}
	
	public void setEditButtonVisibility(int visibility) {
		editButton.setVisibility(visibility);
	}
	
	@SuppressLint("NewApi")
	public void showDownloadTab() {
		emptyText.setText("当前没有正在下载的文件");
		gotoFileButton.setText("去云盘下载");
		
		// With currentTab at 1, gotoFileButton opens page 0 in onClick.
		currentTab = 1;
		
		moreButton.setVisibility(View.GONE);
		
		// The edit button shows only when at least one download task exists, and its label follows
		// isDownloadEditing.
		if (AppState.completedTasks.size() > 0) {
			setEditButtonVisibility(View.VISIBLE);
			if (isDownloadEditing) {
				editButton.setText("返回");
			} else {
				editButton.setText("取消");
			}
		} else {
			setEditButtonVisibility(View.GONE);
		}
		
		completeTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_right));
        downloadTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_center_p));
        uploadTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_left));
		
		completeTabButton.setTextColor(getResources().getColor(R.color.textgrey));
        downloadTabButton.setTextColor(getResources().getColor(R.color.gp_blue_bg));
        uploadTabButton.setTextColor(getResources().getColor(R.color.textgrey));
        
		// With tasks the download panel shows. Without tasks only the placeholder shows, with the
		// texts set above.
		if (AppState.completedTasks.size() != 0) {
			downloadPanel.setVisibility(View.VISIBLE);
			completeListView.setVisibility(View.GONE);
			uploadPanel.setVisibility(View.GONE);
			emptyPanel.setVisibility(RelativeLayout.GONE);
		} else {
			emptyPanel.setVisibility(RelativeLayout.VISIBLE);
			downloadPanel.setVisibility(View.GONE);
			completeListView.setVisibility(View.GONE);
			uploadPanel.setVisibility(View.GONE);
		}
		
		// downloadListView is made visible even when the list is empty, because onClick uses this
		// list's visibility to know which tab the edit button acts on.
		uploadListView.setVisibility(View.GONE);
		downloadListView.setVisibility(View.VISIBLE);
		
		// This flag is set to true here and never set back to false in this class.
		isDownloadShown = true;
		downloadAdapter.notifyDataSetChanged();
	}
	
	@SuppressLint("NewApi")
	public void showUploadTab() {
		emptyText.setText("当前没有正在上传的文件");
		gotoFileButton.setText("去上传文件");
		currentTab = 0;
		
		if (AppState.pendingTasks.size() > 0) {
			setEditButtonVisibility(View.VISIBLE);
			if (isUploadEditing) {
				editButton.setText("返回");
			} else {
				editButton.setText("取消");
			}
		} else {
			setEditButtonVisibility(View.GONE);
		}
		moreButton.setVisibility(View.GONE);
		
		completeTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_right));
        downloadTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_center));
        uploadTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_left_p));
		completeTabButton.setTextColor(getResources().getColor(R.color.textgrey));
        downloadTabButton.setTextColor(getResources().getColor(R.color.textgrey));
        uploadTabButton.setTextColor(getResources().getColor(R.color.gp_blue_bg));
		
		// With upload tasks the upload panel shows. Without them only the placeholder shows,
		// offering "去上传文件".
		if (AppState.pendingTasks.size() != 0) {
			downloadPanel.setVisibility(View.GONE);
			completeListView.setVisibility(View.GONE);
			uploadPanel.setVisibility(View.VISIBLE);
			emptyPanel.setVisibility(RelativeLayout.GONE);
		} else {
			uploadPanel.setVisibility(View.GONE);
			downloadPanel.setVisibility(View.GONE);
			completeListView.setVisibility(View.GONE);
			emptyPanel.setVisibility(RelativeLayout.VISIBLE);
		}
		uploadListView.setVisibility(View.VISIBLE);
		downloadListView.setVisibility(View.GONE);
		
		isUploadShown = true;
		
		uploadAdapter.notifyDataSetChanged();
		
	}
	
	@SuppressLint("NewApi")
	public void showCompleteTab() {
		// Rereads the folder on every visit, then builds new adapters over the refilled list, so
		// changes on disk appear.
		loadCompletedFiles();
		// This tab has no edit mode. The more button opens selection instead.
		setEditButtonVisibility(View.GONE);
		completedAdapter = new CompletedFileAdapter(getActivity(), completedFiles);
		selectableCompletedAdapter = new SelectableCompletedFileAdapter(getActivity(), completedFiles);
		completeListView.setAdapter(completedAdapter);
		// moreButton is shown only on this tab. Both other show methods hide it.
		moreButton.setVisibility(View.VISIBLE);
		completeTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_right_p));
        downloadTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_center));
        uploadTabButton.setBackground(getResources().getDrawable(R.drawable.rbutton_trans_left));
		completeTabButton.setTextColor(getResources().getColor(R.color.gp_blue_bg));
        downloadTabButton.setTextColor(getResources().getColor(R.color.textgrey));
        uploadTabButton.setTextColor(getResources().getColor(R.color.textgrey));
		
		downloadListView.setVisibility(View.GONE);
		completeListView.setVisibility(View.VISIBLE);
		uploadListView.setVisibility(View.GONE);
		
		downloadPanel.setVisibility(View.GONE);
		uploadPanel.setVisibility(View.GONE);
		emptyPanel.setVisibility(View.GONE);
		
		// Set last, so tapping a completed file goes through this listener until
		// dismissSelectionPopups installs its own.
		completeListView.setOnItemClickListener(new TranslateItemOpenListener(this));
	}
	
	public void loadCompletedFiles() {
		completedFiles.clear();
		// listFiles returns null if the folder is missing or unreadable, and the list then stays
		// empty. Each entry, whether a file or a subfolder, becomes one LocalFile.
		File[] fileList = personDownDir.listFiles();
		
		if (fileList != null) {
			for (int i = 0; i < fileList.length; ++i) {
				completedFiles.add(new LocalFile(fileList[i], false));
			}	
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.transfer_kmore:
			// The more button toggles the popup pair based on isPopupShowing.
			if (isPopupShowing) {
				dismissSelectionPopups();
			} else {
				showSelectionPopups();
			}
			break;
		case R.id.transfer_edit:
			// Visibility of the task lists decides which adapter is toggled. On the completed tab
			// both are hidden, so nothing changes.
			if (uploadListView.getVisibility() == View.VISIBLE) {
				if (isUploadEditing) {
					isUploadEditing = false;
					editButton.setText("取消");
				} else {
					isUploadEditing = true;
					editButton.setText("返回");
				}
				
				
				uploadAdapter.setUploading(isUploadEditing);
				uploadAdapter.notifyDataSetChanged();
			} else if (downloadListView.getVisibility() == View.VISIBLE) {
				if (isDownloadEditing) {
					isDownloadEditing = false;
					editButton.setText("取消");
				} else {
					isDownloadEditing = true;
					editButton.setText("返回");
				}
				
				downloadAdapter.setShowState(isDownloadEditing);
				downloadAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.trans_up_iv:
			showUploadTab();
			if (isPopupShowing) {
				dismissSelectionPopups();
			}
			break;
		case R.id.trans_down_iv:
			showDownloadTab();
			if (isPopupShowing) {
				dismissSelectionPopups();
			}
			break;
		case R.id.trans_com_iv:
			// Dismissing first means the listener set last is the one from showCompleteTab, not
			// the one dismissSelectionPopups installs.
			selectedTab = 0;
			if (isPopupShowing) {
				dismissSelectionPopups();
			}
			showCompleteTab();
			break;
		case R.id.trans_gotofile:
			if (currentTab == 0) {
				// Page 1 is opened from the upload tab (currentTab 0), and page 0 for any other
				// value.
				MainActivity.selectPage(1);
			} else {
				MainActivity.selectPage(0);
			}
			break;
		case R.id.popwin_com_down_del:
			// Runs backwards because deleteLocalFile removes items from completedFiles. For
			// [a,b,c] with a and b enabled, going backwards skips c at 2, removes b at 1, then
			// removes a at 0. Going forwards would remove a, shift b to index 0, and then check c
			// at 1, so b would be missed.
			for (int i = completedFiles.size() - 1; i >= 0; --i) {
				if (((LocalFile) completedFiles.get(i)).isEnabled()) {
					deleteLocalFile((LocalFile) completedFiles.get(i));
				}
			}

			// Resets the select-all state so the next selection starts from "全选".
			allSelected = false;
			topAllButton.setText("全选");
			
			// Dismissing puts completedAdapter back. It shares completedFiles, so it shows the
			// shortened list.
			dismissSelectionPopups();
			Fragment_list.instance.resetView();
			break;
		case R.id.pop_top_cancel:
			dismissSelectionPopups();
			break;
		case R.id.pop_top_all:
			// Flips between select all and select none, changing the label and the selectable
			// adapter to match.
			if (allSelected) {
				allSelected = false;
				topAllButton.setText("全选");
				selectableCompletedAdapter.deselectAll();
			} else {
				allSelected = true;
				topAllButton.setText("全不选");
				selectableCompletedAdapter.selectAll();
			}
			
			break;
		}
	
	}
	
	private void deleteLocalFile(LocalFile localfile) {
		File file = new File(localfile.getFile().getPath());
		
		// An entry whose file is already gone stays in completedFiles. An existing one leaves the
		// list whatever delete returns.
		if (file.exists()) {
			file.delete();
			
			completedFiles.remove(localfile);
		}
	}
}
