/*
 * Lets the user browse cloud folders and pick one as a target path. On create it binds the views,
 * then starts at the shared home folder record, adds it as the first breadcrumb and lists its
 * subfolders, sorted by a name comparator. Back steps to the parent folder and drops the last
 * crumb, or closes the screen at the root. Confirming stores the current folder in the static
 * selectedPath and writes its path into one of two static text views before finishing. Item
 * clicks, crumb clicks, folder loading and the new-folder dialog are handled by helper objects
 * that get this activity and work on its package-visible fields.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.fragment.Fragment_upload;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ItemConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 路径选择界面
 */
@SuppressLint({ "SdCardPath", "DefaultLocale" })
public class ChoicePathActivity extends BaseActivity implements android.view.View.OnClickListener {
	private TextView okText;
	private TextView cancelText;
	Dialog newPkgDialog;
	EditText newPkgInput;
	private Button newPkgOkButton;
	private ImageView newPkgClearButton;
	private Button newPkgCancelButton;
	private ListView listView;

	private HorizontalScrollView pathScrollView = null;
	private BreadcrumbBar pathNavigator = null;
	// Rows for the folder on screen; refreshList empties and refills it on every folder change.
	List items = new ArrayList();
	private com.example.zerocloud.ui.FileListAdapter adapter;
	private TransferRecord rootNode = null;
	TransferRecord currentNode = null;
	// Used only while pendingScroll is true; refreshList applies it once and then resets it to 0.
	int scrollPosition = 0;
	// Set by the back key so that the next refreshList scrolls once; refreshList clears it again.
	private boolean pendingScroll = false;
	FileManager fileCache = null;
	private View newPkgDialogView;
	CloudFolder currentPath;
	private ViewGroup pathFrameLayout;
	List pathList;
	// Static, so the chosen folder can still be read after this screen finishes.
	public static CloudFolder selectedPath;
	private AccountManager accountManager;
	private ServerApiClient serverApiClient;
	String[] storageRoots = UILApplication.fileExtensions;
	int selectedIndex = -1;
	Handler handler = new PathHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_filepath);
		initViews();
		loadInitialPath();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 添加初始路径 */
	private void loadInitialPath() {

		// rootNode and currentNode start as the same record; onKeyDown compares their paths to
		// tell when it is at the root.
		rootNode = Fragment_list.homeFolder;
		currentNode = rootNode;
		// The navigator must exist before bindNode, which adds the crumb through it.
		initNavigator();
		// A failure while binding or listing is only printed; the screen stays open.
		try {
			bindNode(currentNode);
			refreshList(currentNode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化控件 */
	private void initViews() {
		// The API client and FileManager both come from the shared session, so the session must be
		// set before this screen opens.
		accountManager = UILApplication.session;
		serverApiClient = accountManager.getApiClient();
		fileCache = new FileManager(accountManager);
		okText = (TextView) findViewById(R.id.upload_path_ok);
		cancelText = (TextView) findViewById(R.id.upload_path_cancel);
		okText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// 路径名列表
		pathList = new ArrayList();
		pathScrollView = (HorizontalScrollView) findViewById(R.id.h_bar3);
		pathFrameLayout = (ViewGroup) findViewById(R.id.h_bar_framelayout3);
		listView = (ListView) findViewById(R.id.listview3);

		// Inflated once here and reused by showNewPkgDialog, which builds its dialog around this
		// view.
		newPkgDialogView = View.inflate(this, R.layout.dialog_newpkg, null);
		listView.setOnItemClickListener(new PathItemClickListener(this));

	}

	/** 初始化路径导航 */
	private void initNavigator() {
		pathNavigator = new BreadcrumbBar(this, pathFrameLayout, pathScrollView, pathList);
		pathNavigator.setOnCrumbClickListener(new PathSelectListener(this));
	}

	/** 添加路径导航项 */
	void bindNode(TransferRecord node) {
		pathNavigator.addCrumbAsync(node);
	}

	void refreshList(TransferRecord node) {
		// The old rows are always dropped, so a paused node or a folder with a null subFolders
		// list shows an empty list.
		if (items.size() != 0) {
			items.clear();
		}
		if (!node.isPaused()) {
			List subFolders = node.result.subFolders;
			if (subFolders != null) {
				for (int i = 0; i < subFolders.size(); i++) {
					// Each subfolder is converted into a TransferRecord so that it can be listed
					// and navigated like the current node.
					TransferRecord child = ItemConverter.toItemFromFile((CloudFolder) subFolders.get(i));
					items.add(child);
				}
			}
		}
		FileNameComparator comparator = new FileNameComparator(this);

		Collections.sort(items, comparator);

		// A new adapter is created on every refresh instead of notifying the old one.
		adapter = new com.example.zerocloud.ui.FileListAdapter(this);
		listView.setAdapter(adapter);
		// Only a back step sets pendingScroll, so plain loads keep the list at its top.
		if (pendingScroll) {
			listView.smoothScrollToPosition(scrollPosition);
			scrollPosition = 0;
			pendingScroll = false;
		}
	}

	// Loading is queued on the worker, not run here; the PathLoadTask gets this activity and the
	// folder to show.
	void showPath(CloudFolder file) {
		// 获取并显示文件列表
		worker.enqueue(new PathLoadTask(this, file));
	}

	// BACK监听器,返回上一层
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Pressing back at the root folder closes the screen instead of going up.
			if (currentNode.result.getPath().equals(rootNode.result.getPath())) {
				ChoicePathActivity.this.finish();
			} else {
				// Leaving a subfolder: the parent is read from the current folder's record before
				// currentNode is replaced.
				CloudFolder parent = currentNode.result.parent;
				pendingScroll = true;
				// The crumb goes first, so the bar matches the parent before its list is drawn.
				pathNavigator.removeLastCrumbs();
				try {
					// pendingScroll was set above, so this refresh scrolls to scrollPosition once.
					currentNode = ItemConverter.toItemFromFile(parent);
					refreshList(currentNode);
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
			break;
		default:
			// Keys other than back get the default handling, and its result is returned.
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	};

	// 响应按钮的点击事件
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.upload_path_cancel:
			finish();
			break;
		case R.id.upload_path_ok:
			// The static path is set before the text update, so it stays set even if that update
			// throws.
			selectedPath = currentNode.result;
			try {
				// pendingCount 1 sends the path to ShowImageActivity's text and resets the count
				// to 0; any other value writes to Fragment_upload's text.
				if (UILApplication.pendingCount == 1) {
					ShowImageActivity.currentPathText.setText(selectedPath.getPath());
					UILApplication.pendingCount = 0;
				} else {
					Fragment_upload.pathText.setText(selectedPath.getPath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;

		}
	}

	final void showNewPkgDialog() {
		// The dialog and its listeners are built only on the first call; later calls reuse them.
		if (newPkgDialog == null) {


				newPkgDialog = new Dialog(this, R.style.FullHeightDialog);
				newPkgDialog.setContentView(newPkgDialogView);

				newPkgInput = (EditText) newPkgDialogView.findViewById(R.id.dialog_newpkg_et);
				newPkgOkButton = (Button) newPkgDialogView.findViewById(R.id.dialog_newpkg_ok);
				newPkgClearButton = (ImageView) newPkgDialogView.findViewById(R.id.dialog_newpkg_clear);
				newPkgCancelButton = (Button) newPkgDialogView.findViewById(R.id.dialog_newpkg_cancel);

				// 清空输入框按钮
				newPkgClearButton.setOnClickListener(new ClearTextListener(this));

				// 创建文件夹对话框的确定按钮
				newPkgOkButton.setOnClickListener(new ConfirmPathListener(this));

				// 创建文件夹对话框的取消按钮
				newPkgCancelButton.setOnClickListener(new CancelDialogListener(this));

		}
		// The input is prefilled with currentPath's name each time the dialog opens.
		newPkgInput.setText(currentPath.name);
		newPkgDialog.show();
	}
}
