/*
 * Shows the signed-in user's cloud folders and files in a pull-to-refresh list, with actions to
 * sort, create, rename, move, delete, search and download. Most actions do little here: they build
 * a task object that holds this fragment and pass it to sessionChecker.enqueue, and those tasks
 * call back into public methods such as showFolderContent or onRefreshComplete. Static fields
 * (instance, currentFolder, homeFolder, cachedFiles, pendingTransfers) let the search, move and
 * transfer screens reach this state. initViews, run from onActivityCreated, creates the lists,
 * preferences, database handle and view references that every later method relies on, so it must
 * run first.
 */
package com.example.zerocloud.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.FileListAdapter;
import com.example.zerocloud.adapter.FileListAdapter2;
import com.example.zerocloud.adapter.MemoSelectionPopup;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.model.FileEntry;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.refreshview.XListView;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ChoiceServerActivity;
import com.example.zerocloud.ui.LoginActivity;
import com.example.zerocloud.ui.MoveFileDialog;
import com.example.zerocloud.ui.SearchActivity;
import com.example.zerocloud.ui.SettingActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FileOpener;
import com.example.zerocloud.util2.ItemConverter;
import com.example.zerocloud.util2.ItemStrip;
import com.example.zerocloud.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 第一板块界面-我的云
 */
@SuppressLint({ "SdCardPath", "DefaultLocale", "ValidFragment" })
public class Fragment_list extends BaseFragment implements View.OnClickListener {

	private ImageView sortView;// 升序降序
	GroupPopupMenu sortMenu;
	private ImageView pkgView;// 新建文件夹
	private ImageView searchView;// 搜索
	private LinearLayout networkLayout;
	/** 头像 */
	private CircleImageView headView;
	private ImageView moreView;// 更多
	MemoSelectionPopup moreMenu;
	LinearLayout bottomLayout;
	private Button setButton;
	private View newPkgView;
	Dialog newPkgDialog;
	EditText newPkgEdit;
	private ImageView newPkgClear;
	private Button newPkgOk;
	private Button newPkgCancel;

	long lastRefreshTime;
	private PreferencesStore prefs;
	AccountManager currentUser;
	ServerApiClient userInfo;
	private DatabaseHelper database;
	// Set read from preferences under the user id as a string; when it is non-null, initViews
	// enqueues FileLoadTask so the list is filled before the other load tasks are queued.
	Set savedIds;

	// Assigned in initViews, so it holds the fragment that ran initViews most recently.
	public static Fragment_list instance;

	private final int statusIdle = 0;// 用来标记加载数据状态
	private final int statusBusy = 1;
	public MemberInfoPacket fileInfo;
	// Replaced in loadFileList by the database rows for the user with parent id 0; openItem
	// appends a FileEntry whenever a cloud file's local copy is found complete.
	public static List cachedFiles;// 出现在本地播放器里点击本地文件使用
	CloudFolder clickedFile;// 选中的文件
	// Copy of currentFolder.result.subFolders taken just before NewFolderNameTask is queued, so
	// that task compares against the listing shown at that moment.
	List serverFiles; // 存放创建文件夹时判断服务器同级目录是否存在该名称的文件夹
	public List moveTargets = new ArrayList();// 存放将要被移动文件
	CloudFolder contextFile;
	// Folder whose contents are on screen; resetView, showNewFolderName and the more popup all
	// read it, so it must be set before those run.
	public static TransferRecord currentFolder; // 当前文件夹
	List loadedFiles;
	FileListAdapter listAdapter;
	FileListAdapter2 gridAdapter;
	XListView listView;

	private final int typeFolder = 0;
	private final int typeFile = 1;
	int pageIndex = 0;// 当前页
	int pageCount = 0;
	private View rootView = null;

	FileManager cache = null;

	/** 导航条 */
	private HorizontalScrollView pathScroll = null;
	ItemStrip pathNavigator = null;
	private ViewGroup pathContainer = null;

	/** 当前页面显示数据 */
	List displayItems = new ArrayList();
	public static TransferRecord homeFolder;
	public static List pendingTransfers; // 将要下载文件
	// Scroll position captured before the adapter is replaced and restored afterwards with
	// setSelection.
	int firstVisible = 0;
	// One-shot flag: the next showFolderContent or showFolderAdapter call scrolls to the top and
	// then clears it.
	boolean needScrollTop = false;
	boolean refreshing = false;
	boolean active = true;

	// Reused and cleared by showFolderContent; showFolderAdapter uses local lists with the same
	// names instead.
	private ArrayList folderItems = new ArrayList();
	private ArrayList fileItems = new ArrayList();
	// Shared by both sorts of every listing; starts as NameAscComparator in initViews.
	Comparator itemComparator = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called before initViews; the fragment is already added here, so hasLoaded is set on this
		// call.
		setUserVisibleHint(true);
		initViews();

	}

	/** 新建左上按钮事件监听 */
	private View.OnKeyListener keyListener = new BackKeyListener2(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// applied against a container.
		rootView = inflater.inflate(R.layout.fragment_pan, null);
		// 新建左上按钮事件监听
		rootView.setFocusable(true);
		// A view receives key events only while focused, so both flags are needed for keyListener
		// to see the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(keyListener);
		return rootView;
	}

	/** 一个简单的文件加载进度对话框，在文件没有显示之前显示 */
	public void loadUserInfo() {
		ListLoadCallback2 callback = new ListLoadCallback2(this);
		sessionChecker.enqueue(callback);
	}

	/** 若当前登录用户与本地缓存用户不同，则弹出对话框，是否清空本地缓存文件 */
	public void checkCloudRoot() {
		// The list is emptied in place rather than replaced, because the path strip built below
		// keeps a reference to this same list object.
		if (loadedFiles != null) {
			loadedFiles.clear();
		}

		// 执行在云盘文件数据库并非当前账户时,清空数据
		CheckCloudRootTask checkRoot = new CheckCloudRootTask(this);
		sessionChecker.enqueue(checkRoot);

		// The strip is rebuilt right away, without waiting for CheckCloudRootTask to run.
		initPathNavigator();
	}

	
	public void loadLocalData(){
		
		LoadCloudRootTask cloudHome = new LoadCloudRootTask(this);
		sessionChecker.enqueue(cloudHome);
	}
	
	
	/** 初始化导航条 */
	public void initPathNavigator() {
		// The strip shares loadedFiles and scrolls pathScroll; showFolder depends on this having
		// run, since it posts to pathNavigator.
		pathNavigator = new ItemStrip(getActivity(), pathContainer, pathScroll,
				loadedFiles);
		pathNavigator.setListener(new ListLoadCallback(this));
	}

	public void showFolder(TransferRecord file) {
		pathNavigator.postItem(file);
	}

	/** 文件或文件夹刷新 */
	public void updateFile(CloudFolder file) {
		WpLoadTask loadTask = new WpLoadTask(this, file);
		sessionChecker.enqueue(loadTask);
	}

	/** 初始化组件 */
	public void initViews() {
		/** 加载用户信息 */
		loadingDialog.setProgressText("正在加载数据...");
		// The dialog is only shown here; hiding it is left to the queued tasks or the handler.
		loadingDialog.show();
		// Needs a non-null session, since its user info is read at once and again for the
		// preference key and the cache folder.
		currentUser = UILApplication.session;// 登录用户类
		userInfo = currentUser.getUserInfo();
		itemComparator = new NameAscComparator(this);
		instance = this;
		cachedFiles = new ArrayList();
		prefs = new PreferencesStore(getActivity());// 本地缓存
		cache = new FileManager(currentUser);

		database = DatabaseHelper.getInstance(getActivity());// 数据库实例
		savedIds = prefs.getStringSet(String.valueOf(currentUser.getUserInfo().userId));// 本地 缓存云盘数据库
		loadedFiles = new ArrayList();

		// The path strip views are looked up in this fragment's view, whereas the controls below
		// are searched in the whole activity hierarchy.
		pathScroll = (HorizontalScrollView) getView().findViewById(
				R.id.file2_horscrollview);
		pathContainer = (ViewGroup) getView().findViewById(R.id.file2_framelayout);

		/**
		 * 将要下载的文件列表
		 */
		pendingTransfers = new ArrayList();

		/** 头像 */
		headView = (CircleImageView) getActivity().findViewById(R.id.fragmentpan_head);
		/** 更多 */
		moreView = (ImageView) getActivity().findViewById(R.id.fragmentpan_ckmore);
		/** 升序降序 */
		sortView = (ImageView) getActivity().findViewById(R.id.fragmentpan_sort);
		/** 创建文件夹 */
		pkgView = (ImageView) getActivity().findViewById(R.id.fragmentpan_pkg);
		/** 搜索 */
		searchView = (ImageView) getActivity().findViewById(R.id.fragmentpan_search);
		/** 网络状态 */
		networkLayout = (LinearLayout) getActivity().findViewById(R.id.hasNetwork);
		/** 更多下的操作列表 */
		bottomLayout = (LinearLayout) getActivity().findViewById(
				R.id.fragmentpan_layout);
		/** 空页面设置 */
		setButton = (Button) getActivity().findViewById(R.id.fragmentpan_set);

		headView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		sortView.setOnClickListener(this);
		pkgView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		networkLayout.setOnClickListener(this);
		setButton.setOnClickListener(this);

		sortMenu = new GroupPopupMenu(getActivity());
		sortMenu.addItems(new String[] { "时间排序", "名称排序" });
		sortMenu.setItemClickListener(new SortModeClickListener(this));// 显示用户排序方式

		/** 云盘文件显示列表 */
		listView = (XListView) getActivity().findViewById(R.id.fragmentpan_listview);

		/** 上次刷新一间 */
		long refreshTime = prefs.getTime();
		// Zero means no refresh time was ever saved, so the header keeps its default text.
		if (refreshTime != 0L) {
			listView.setRefreshTime(DateFormatter2
					.formatMinute(refreshTime));
		}
		/** 设置列表下拉和滑动监听事件 */
		listView.setXListViewListener(new RefreshListener(this));

		/** 获取用户云端文件数据库 */
		loadFileList();

		/** 加载头像 */
		loadHeadImage();

		// Order here: cached list task, then CheckCloudRootTask, then ListLoadCallback2, all
		// through the same sessionChecker.
		if (savedIds != null) {
			refreshAdapter();
		}

		/** 执行异常账户数据警告 */
		checkCloudRoot();

		/** 执行打开应用首次显示加载文件进度对话框 */
		loadUserInfo();

	}

	/** 获取用户云端文件数据库 */
	public void loadFileList() {
		// The old list is emptied first; if the database read throws, cachedFiles stays that
		// emptied list.
		cachedFiles.clear();
		try {

			cachedFiles = database.getNetFiles(currentUser.getUserInfo().userId, 0L);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void refreshAdapter() {
		sessionChecker.enqueue(new FileLoadTask(this));
	}

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new FragmentHandler(this);

	/** 将数据展现在前端 */
	public void showFolderContent(TransferRecord folder,
			boolean scrollTop) {
		// true jumps to the top; false keeps the row that is currently first on screen.
		if (scrollTop) {
			firstVisible = 0;
		} else {
			firstVisible = listView.getFirstVisiblePosition();
		}
		if (displayItems != null) {
			displayItems.clear();
		}

		if (folderItems != null) {
			folderItems.clear();
		}
		if (fileItems != null) {
			fileItems.clear();
		}

		// When isPaused() returns true, nothing is added and the list is shown empty.
		if (!folder.isPaused()) {
			List subFolders = folder.result.subFolders;
			List subFiles = folder.result.files;

			if (subFolders != null) {
				for (int i = 0; i < subFolders.size(); i++) {
					folderItems.add(ItemConverter
							.toItemFromFile((CloudFolder) subFolders.get(i)));
				}
			}

			if (subFiles != null) {
				for (int i = 0; i < subFiles.size(); i++) {
					fileItems.add(ItemConverter
							.toItemFromMedia((CloudFile) subFiles.get(i)));
				}
			}

		}
		// Folders and files are sorted separately, then folders are placed first; e.g. folders B,
		// A and file a under name order give A, B, a.
		Collections.sort(folderItems, itemComparator);
		Collections.sort(fileItems, itemComparator);
		displayItems.addAll(folderItems);
		displayItems.addAll(fileItems);
		// A new adapter and click listener are installed on every call instead of updating the
		// existing adapter.
		listAdapter = new FileListAdapter(getActivity(), displayItems, this,
				loadingDialog, BaseActivity.instance.vibratorHelper);

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));

		// Overrides a false scrollTop, so a pending top request always wins.
		if (needScrollTop) {
			firstVisible = 0;
			needScrollTop = false;
		}
		listAdapter.notifyDataSetChanged();
		listView.setSelection(firstVisible);

	}

	// Same build as showFolderContent but with FileListAdapter2 and ListItemClickListener2; it is
	// used while the more popup is open and always starts from the current scroll position.
	public void showFolderAdapter(TransferRecord folder) {

		firstVisible = listView.getFirstVisiblePosition();
		// Cleared in place because the adapters were built around this same list object.
		if (displayItems.size() != 0) {
			displayItems.clear();
		}

		List folderItems = new ArrayList();
		List fileItems = new ArrayList();
		if (!folder.isPaused()) {
			List subFolders = folder.result.subFolders;
			List subFiles = folder.result.files;

			if (subFolders != null) {
				for (int i = 0; i < subFolders.size(); i++) {
					folderItems.add(ItemConverter
							.toItemFromFile((CloudFolder) subFolders.get(i)));
				}
			}

			if (subFiles != null) {
				for (int i = 0; i < subFiles.size(); i++) {
					fileItems.add(ItemConverter
							.toItemFromMedia((CloudFile) subFiles.get(i)));
				}
			}

		}
		Collections.sort(folderItems, itemComparator);
		Collections.sort(fileItems, itemComparator);
		displayItems.addAll(folderItems);
		displayItems.addAll(fileItems);
		gridAdapter = new FileListAdapter2(getActivity(), displayItems, this);
		listView.setAdapter(gridAdapter);
		listView.setOnItemClickListener(new ListItemClickListener2(this));
		if (needScrollTop) {
			firstVisible = 0;
			needScrollTop = false;
		}
		gridAdapter.notifyDataSetChanged();
		listView.setSelection(firstVisible);
	}

	/** 切换网盘和本地时调用 隐藏删除，移动，存入播放器模块 */
	public void resetView() {
		if (moreMenu != null && moreMenu.isPopupShowing()) {
			moreMenu.dismissPopups();
		}

		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		}

		// Switches back to FileListAdapter and scrolls to the top; currentFolder must be non-null.
		showFolderContent(currentFolder, true);
		listAdapter.notifyDataSetChanged();
	}

	/** 隐藏下拉 更多列表框 */
	public void hideMoreMenu() {
		if (moreMenu != null && moreMenu.isPopupShowing()) {
			moreMenu.dismissPopups();
		}
		// Always redraws, even when no popup was showing; listAdapter must already exist from
		// showFolderContent.
		listAdapter.notifyDataSetChanged();
	}

	/** 刷新视图 */
	public void notifyGridChanged() {
		// Valid only after showFolderAdapter has created gridAdapter.
		gridAdapter.notifyDataSetChanged();
	}

	// Both reset by deleteItems; the first progress text reads 0/n, e.g. "0/3" for three selected
	// items.
	int deleteDone = 0;
	int deleteTotal = 0;

	public void deleteItems(ArrayList items) {
		deleteDone = 0;
		deleteTotal = items.size();
		loadingDialog.setProgressText("正在删除(" + deleteDone + "/" + deleteTotal
				+ ")");
		loadingDialog.show();
		// Walks the selection from last to first. A paused entry is a file; folders go to
		// deleteFile and files to deleteFolder (the two names are swapped), each as its own task.
		for (int i = deleteTotal - 1; i >= 0; i--) {
			if (!((TransferRecord) items.get(i)).isPaused()) {
				deleteFile((TransferRecord) items.get(i));
			} else {
				deleteFolder((TransferRecord) items.get(i));
			}
		}
	}

	public void deleteFile(TransferRecord item) {
		sessionChecker.enqueue(new DeleteFileTask(this, item));
	}

	public void deleteFolder(TransferRecord item) {
		sessionChecker.enqueue(new DeleteEntryTask(this, item));
	}

	/** 判断服务器该目录下是否存在该 文件名称并返回剥离了相同数据后的名字 */
	private void showNewFolderName() {

		// If currentFolder or its result is missing, the exception is caught, serverFiles keeps
		// its earlier value, and the task is still queued.
		try {
			serverFiles = currentFolder.result.subFolders;
		} catch (Exception e) {
			e.printStackTrace();
		}
		sessionChecker.enqueue(new NewFolderNameTask(this));
	}

	/** 新建文件夹 */
	final void refreshSortOrder() {
		// Queues CreateFolderTask only; nothing is sorted here.
		sessionChecker.enqueue(new CreateFolderTask(this));
	}

	/** 新建文件夹弹出对话框 */
	final void showNewPkgDialog() {
		// Built once and reused; clickedFile must be set before the first call, because its name
		// fills the edit box.
		if (newPkgDialog == null) {
			newPkgView = View.inflate(getActivity(), R.layout.dialog_newpkg, null);
			newPkgDialog = new Dialog(getActivity(),
					R.style.FullHeightDialog);
			newPkgDialog.setContentView(newPkgView);
			newPkgEdit = (EditText) newPkgView
					.findViewById(R.id.dialog_newpkg_et);
			newPkgClear = (ImageView) newPkgView
					.findViewById(R.id.dialog_newpkg_clear);
			newPkgOk = (Button) newPkgView.findViewById(R.id.dialog_newpkg_ok);
			newPkgCancel = (Button) newPkgView
					.findViewById(R.id.dialog_newpkg_cancel);

			newPkgEdit.setText(clickedFile.name);
			newPkgClear.setOnClickListener(new ClearNameClickListener(this));
			newPkgOk.setOnClickListener(new ConfirmNewFolderListener(this));
			newPkgCancel.setOnClickListener(new DismissDialogListener(this));
		}
		// Refilled on every show so the box always starts with the currently clicked item's name.
		newPkgEdit.setText(clickedFile.name);
		newPkgDialog.show();
		BaseActivity.startTimer(getActivity());
	}

	/** 重命名文件夹 */
	public void renameFolder(String newName, CloudFile item) {
		RenameEntryTask renameFolder = new RenameEntryTask(this, newName, item);
		sessionChecker.enqueue(renameFolder);
	}

	/** 重命名文件 */
	public void renameFile(String newName, CloudFolder item) {
		RenameFileTask renameFile = new RenameFileTask(this, newName, item);
		sessionChecker.enqueue(renameFile);
	}

	/** 移动移动弹出框 */
	public void startMoveDialog(List files) {
		moveTargets.clear();
		// The field now refers to the caller's list, which MoveFileDialog reads through this
		// fragment.
		moveTargets = files;
		Intent intent = new Intent(getActivity(), MoveFileDialog.class);
		startActivity(intent);
	}

	/** 移动列表 */
	public void moveItems(List targets, TransferRecord destFolder) {
		// Same back-to-front walk and paused test as deleteItems; the destination is converted
		// again for each item.
		for (int i = targets.size() - 1; i >= 0; i--) {
			if (!((TransferRecord) targets.get(i)).isPaused()) {
				moveFile(ItemConverter
						.getFileEntry((TransferRecord) targets.get(i)),
						ItemConverter.getFileEntry(destFolder));
			} else {
				moveFolder(ItemConverter.getMediaEntry((TransferRecord) targets
						.get(i)), ItemConverter.getFileEntry(destFolder));
			}
		}
	}

	/** 移动 */
	public void moveFolder(CloudFile targetFolder,
			CloudFolder destinationFolder) {
		// An item that already sits in the destination gets no task; the list is only redrawn.
		if (targetFolder.parent.folderId == destinationFolder.folderId) {
			listAdapter.notifyDataSetChanged();
			return;
		}
		MoveEntryTask moveFolder = new MoveEntryTask(this, targetFolder,
				destinationFolder);
		sessionChecker.enqueue(moveFolder);
	}

	public void moveFile(CloudFolder targetFile,
			CloudFolder destinationFolder) {
		if (targetFile.parent.folderId == destinationFolder.folderId) {
			listAdapter.notifyDataSetChanged();
			return;
		}
		MoveFileTask moveFile = new MoveFileTask(this, targetFile,
				destinationFolder);
		sessionChecker.enqueue(moveFile);
	}

	/** 存入本地播放器模块 */
	public void sendToTranslate(ArrayList selected) {
		// Steps: convert the selection, close any open search, switch to page 2, leave transfer
		// edit mode, queue the downloads, then reset this list.
		pendingTransfers = new ArrayList();
		for (int i = 0; i < selected.size(); i++) {
			pendingTransfers
					.add(ItemConverter.getMediaEntry((TransferRecord) selected
							.get(i)));
		}
		if (SearchActivity.instance != null) {
			SearchActivity.instance.finishSearch();
		}

		MainActivity.selectPage(2);
		Fragment_translate.instance.exitDownloadEditing();
		Fragment_translate.instance.addDownloadTasks(pendingTransfers);

		resetView();

	}

	/** 本地文件打开 */
	public void openItem(TransferRecord item) {

		/** 打开云视频 */
		if ("".equals(item.getRemark()) && !item.state.selected) {
			/** 若文件正在下载列表中，则退出 */
			item.state.selected = true;
			// Returns with selected still true when the item is already among the completed tasks.
			if (AppState.completedTasks.contains(ItemConverter
					.getMediaEntry(item))) {
				return;
			}
			// Local copies live under appDataDirAlt/<userId>/personDown, and the folder is created
			// on first use.
			File cacheDir = new File(UILApplication.appDataDirAlt
					+ "/"
					+ UILApplication.session.getUserInfo().userId
					+ "/personDown");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			File URL = new File(cacheDir.getPath() + "/" + item.path);
			if (!URL.exists()) {
				/** 判断本地片库中是否存在该文件片库 */
				pendingTransfers = new ArrayList();
				pendingTransfers.add(ItemConverter.getMediaEntry(item));
				Fragment_translate.instance
						.addDownloadTasks(pendingTransfers);
			} else if (item.state.createdTime == URL.length()) {
				item.state.selected = false;
				FileEntry file = new FileEntry();
				file.setSize(item.totalBytes);
				file.setName(URL.getPath());
				cachedFiles.add(file);

				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
			} else {
				pendingTransfers = new ArrayList();
				pendingTransfers.add(ItemConverter.getMediaEntry(item));
				Fragment_translate.instance
						.addDownloadTasks(pendingTransfers);
			}
		} else {
			/** 打开本地文件 */
			FileOpener.open(getActivity(), new File(item.getRemark()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmentpan_head:// 头像
			Intent set = new Intent(getActivity(), SettingActivity.class);
			startActivity(set);
			BaseActivity.instance.slideTransition();
			break;
		case R.id.fragmentpan_ckmore:// 更多
			// A new popup is built on each tap, and the list switches to the FileListAdapter2 view
			// while it is open.
			moreMenu = new MemoSelectionPopup(getActivity(),
					currentFolder, this);
			moreMenu.showPopups();
			showFolderAdapter(currentFolder);
			break;
		case R.id.fragmentpan_sort:// 升序降序
			// Closing the popup first also restores the normal list through resetView.
			dismissMoreMenu();// 隐藏更多列表框
			sortMenu.showAt(v);
			break;
		case R.id.fragmentpan_pkg:// 新建文件夹
			dismissMoreMenu();
			showNewFolderName();
			break;
		case R.id.fragmentpan_search:// 搜索
			dismissMoreMenu();
			Intent intent = new Intent(getActivity(),
					SearchActivity.class);
			startActivity(intent);
			BaseActivity.instance.slideTransition();
			break;
		case R.id.hasNetwork:// 无网络
			dismissMoreMenu();

			Intent wifiSettingsIntent = new Intent();
			// Standard system action that opens the Wi-Fi network picker.
			wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			startActivity(wifiSettingsIntent);

			break;
		case R.id.fragmentpan_set:// 设置网盘缓存目录
			Intent settingServer = new Intent(getActivity(),
					ChoiceServerActivity.class);
			settingServer.putExtra("flag", 1);
			// Request code 2 is matched in onActivityResult together with result code 2.
			startActivityForResult(settingServer, 2);
			BaseActivity.instance.slideTransition();
			break;
		}

	}

	private boolean hasLoaded = false;

	@Override
	public void setUserVisibleHint(boolean visible) {

		// hasLoaded only flips once, on the first visible call after isAdded() is true.
		if (isAdded() && visible) {
			// hasLoaded is only set here and nothing shown reads it.
			if (!hasLoaded) {
				hasLoaded = true;

			}

		}

		// Hiding the page closes the popup so it is not left over another tab.
		if (!visible && moreMenu != null && moreMenu.isPopupShowing()) {
			moreMenu.dismissPopups();
		}

		super.setUserVisibleHint(visible);

	}

	// 移动到指定位置
	public void scrollToPosition(int i) {
		listView.smoothScrollToPosition(i);

	}

	// 隐藏 更多列表
	public void dismissMoreMenu() {
		// Unlike hideMoreMenu, this also restores the normal list, but only when a popup was
		// actually showing.
		if (moreMenu != null && moreMenu.isPopupShowing()) {
			moreMenu.dismissPopups();
			resetView();
		}
	}

	public List getDisplayItems() {
		return displayItems;
	}

	public void showNetworkBar() {
		networkLayout.setVisibility(View.VISIBLE);
	}

	public void hideNetworkBar() {
		networkLayout.setVisibility(View.GONE);
	}

	/** 圆形头像图片 */
	public void loadHeadImage() {
		// The login bitmap takes priority, then the contact cache entry for the user id; if
		// neither exists the view keeps its current image.
		if (LoginActivity.avatarBitmap != null) {
			headView.setImageBitmap(LoginActivity.avatarBitmap);
		} else if (UILApplication.contactCache.get(userInfo.userId) != null) {
			headView.setImageBitmap((Bitmap) UILApplication.contactCache.get(userInfo.userId));
		}
	}

	/** 列表上拉刷新 */
	final void onRefreshComplete() {
		listView.stopRefresh();
		long currentTime = System.currentTimeMillis();
		// Saving the time here is what initViews reads next time to fill in the refresh header.
		prefs.setTime(currentTime);
		listView.setRefreshTime(DateFormatter2.formatMinute(currentTime));
	}

	/** 选择服务器返回后隐藏底部操作栏 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 2; any other result leaves the bottom bar as it is.
		if (requestCode == 2 && resultCode == 2) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

}
