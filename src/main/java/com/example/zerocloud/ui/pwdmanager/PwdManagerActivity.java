/*
 * Shows the password categories: initViews builds five fixed categories, binds them to a
 * PwdManagerAdapter and queues PwdDefaultLoader for the cloud data. The static folders,
 * defaultFolder and selectedFolder are read directly by the listener and task classes and by
 * PwdSubClassActivity. The edit button swaps the list's click listener for check toggling and
 * turns the add button into delete. The delete and rename dialogs act on folders whose loaded flag
 * is set. Background work goes through worker and reports back to handler.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PwdManagerActivity extends BaseActivity implements
		View.OnClickListener {

	// 界面
	private Button backButton;
	private TextView renameButton;
	private TextView editButton;
	private TextView addButton;

	private ListView folderListView;

	String[] categoryNames; // 类别名
	int[] categoryIcons; // 类别图片

	/**
	 * Positions 0 to 4 hold the predefined categories and later positions hold any others; the
	 * adapter and the check-toggle listener treat positions above 4 as editable.
	 */
	public static List<CloudFolder> folders;
	public List<CloudFolder> folderBuffer;
	/**
	 * Rebuilt by showDeleteDialog from every folder whose loaded flag is set, then removed from
	 * folders by deleteCheckedFolders.
	 */
	public List<CloudFolder> checkedFolders; // 多选已有分类
	/**
	 * Parent assigned to every category created here, and the folder PwdSubClassActivity uses for
	 * the "所有" category.
	 */
	public static CloudFolder defaultFolder; // 默认空目录，用于挂载分类的父目录
	// 新建分类
	Dialog newFolderDialog;
	View newFolderView;
	private TextView newFolderTitle;
	EditText newFolderEdit;
	private ImageView newFolderClearButton;
	private Button newFolderOkButton;
	private Button newFolderCancelButton;
	/**
	 * Pending folder for the new-category dialog: showNewFolderDialog creates it,
	 * NewFolderConfirmListener names it and CreateFolderTask sends it. initViews also reuses it as
	 * a loop temporary.
	 */
	CloudFolder newFolder; // 新建分类对象

	// 删除分类
	Dialog deleteDialog;
	View deleteView = null;
	TextView deleteText;
	Button deleteOkButton;
	Button deleteCancelButton;

	// 重命名分类
	Dialog renameDialog;
	View renameView = null;
	EditText renameEdit;
	ImageView renameClearButton;
	Button renameOkButton;
	Button renameCancelButton;
	/**
	 * Set by showRenameDialog to the first checked folder; read by openSubFolder, DeleteFolderTask
	 * and PwdSubClassActivity.
	 */
	public static CloudFolder selectedFolder;

	// 其它控制变量
	boolean editMode = false;
	PwdManagerAdapter adapter;
	/**
	 * Bound to this activity when the instance is built; the background tasks post their result
	 * messages here.
	 */
	Handler handler = new PwdMessageHandler(this);
	String pendingText = "";

	AccountManager userSession;
	FileManager pwdDao; // 操作云端文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdmanager);

		initViews();
	}

	/**
	 * 对界面中的所有组件、资源进行相应初始化
	 */
	private void initViews() {

		// 预定义分类：图标、名字
		categoryNames = new String[] { "所有", "社交", "银行", "学习", "游戏" };
		// Six icons for five names: indices 0 to 4 pair with the fixed categories, and index 5 is
		// the icon for categories the user creates.
		categoryIcons = new int[] { R.drawable.pwdmana_all,
				R.drawable.pwdmana_social, R.drawable.pwdmana_bank,
				R.drawable.pwdmana_study, R.drawable.pwdmana_game,
				R.drawable.pwdmana_default };
		userSession = UILApplication.session;
		pwdDao = new FileManager(userSession);

		defaultFolder = new CloudFolder(userSession); // 初始化默认目录（父目录）
		checkedFolders = new ArrayList();
		folderBuffer = new ArrayList();
		folders = new ArrayList();

		// 绑定控件
		backButton = (Button) findViewById(R.id.back);
		renameButton = (TextView) findViewById(R.id.pwdmanager_rename);
		editButton = (TextView) findViewById(R.id.pwdmanager_edit);
		addButton = (TextView) findViewById(R.id.pwdmanager_add);

		folderListView = (ListView) findViewById(R.id.pwdmanager_list);

		// 绑定控件事件对象
		renameButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		// 创建预定义的分类
		for (int i = 0; i < categoryNames.length; i++) {
			// depth carries a drawable resource id, which the adapter passes to setImageResource.
			// The loop order fixes the five categories at positions 0 to 4.
			newFolder = new CloudFolder(userSession);
			newFolder.parent = defaultFolder; // 默认父目录
			newFolder.depth = categoryIcons[i];
			newFolder.name = categoryNames[i];
			folders.add(newFolder);
		}
		folderListView.setOnItemClickListener(new PwdManagerItemClickListener(
				this));
		adapter = new PwdManagerAdapter(PwdManagerActivity.this, folders);
		folderListView.setAdapter(adapter);

		loadCloudData();
	}

	/**
	 * 打开二级目录
	 */
	final void openSubFolder() {
		// 激活二级文件列表对象
		Intent intent = new Intent(this, PwdSubClassActivity.class);
		// The sub-screen reads this name to choose its folder and treats "所有" as the default
		// parent. Request code 0 returns through onActivityResult, which closes the loading
		// dialog.
		intent.putExtra("pwdManagerName", selectedFolder.name); // 跳转名称参数
		startActivityForResult(intent, 0);
		// 开启动画
		slideTransition();
	}

	/**
	 * 访问云服务器中的分类
	 */
	private void loadCloudData() {
		loadingDialog.setProgressText("获取云端数据...");
		loadingDialog.show();
		worker.enqueue(new PwdDefaultLoader(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each press flips editMode, reconfigures the rename button, the add button and the item
		// click listener to match, then pushes the mode to the adapter.
		case R.id.pwdmanager_edit: { // 切换编辑模式
			// 编辑模式按钮
			if (editMode) { // 单击退出编辑模式
				renameButton.setVisibility(View.GONE);
				editButton.setText("编辑");
				addButton.setText("新建分类");
				addButton.setTextColor(this.getResources().getColor(
						R.color.gp_blue_bg));
				editMode = false;
				folderListView.setOnItemClickListener(new PwdItemClickListener(
						this));
			} else { // 单击进入编辑模式
				renameButton.setVisibility(View.VISIBLE);
				editButton.setText("完成");
				addButton.setText("删除");
				addButton.setTextColor(this.getResources().getColor(R.color.red));
				editMode = true;
				folderListView
						.setOnItemClickListener(new FolderCheckToggleListener(
								this)); // 编辑模式时选中条目的操作
			}
			setEditMode(editMode);
			break;
		}
		case R.id.pwdmanager_rename: { // 重命名
			try {
				showRenameDialog(); // 显示重命名对话框
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			break;
		}
		case R.id.pwdmanager_add: { // 编辑模式时“添加”转为“删除”
			if (editMode) {
				try {
					showDeleteDialog(); // 显示删除对话框
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
					showNewFolderDialog(); // 显示新建文件夹对话框
				} catch (Exception e) {
					e.printStackTrace();
				}
				startTimer(this);
			}
			break;
		}
		}
	}

	/**
	 * 异步提交选中的分类
	 */
	final void deleteFolder() {
		loadingDialog.show();
		worker.enqueue(new DeleteFolderTask(this));
	}

	/**
	 * 向云端创建文件夹
	 */
	final void createFolder() {
		loadingDialog.setProgressText("正在创建...");
		loadingDialog.show();
		worker.enqueue(new CreateFolderTask(this));
	}

	/**
	 * Closes the loading dialog for any returning request, whatever its codes or data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadingDialog.dismiss();
	}

	/**
	 * 显示“新建分类”对话框
	 */
	private void showNewFolderDialog() {
		// 创建默认新建目录对象
		newFolder = new CloudFolder(userSession);
		// Each opening starts a fresh pending folder under defaultFolder with the user-category
		// icon at index 5, which discards any unconfirmed earlier attempt.
		newFolder.parent = defaultFolder;
		newFolder.depth = categoryIcons[5];

		// The dialog and its views are built once and reused, so the edit text keeps its text from
		// the previous opening; LengthFilter caps input at 8 characters.
		if (newFolderDialog == null) {
			// 加载新窗口样式
			newFolderView = View.inflate(this, R.layout.dialog_newpkg, null);
			newFolderDialog = new Dialog(this, R.style.FullHeightDialog);
			newFolderDialog.setContentView(newFolderView);

			newFolderTitle = (TextView) newFolderView
					.findViewById(R.id.dialog_title);
			newFolderEdit = (EditText) newFolderView
					.findViewById(R.id.dialog_newpkg_et);
			newFolderClearButton = (ImageView) newFolderView
					.findViewById(R.id.dialog_newpkg_clear);
			newFolderOkButton = (Button) newFolderView
					.findViewById(R.id.dialog_newpkg_ok);
			newFolderCancelButton = (Button) newFolderView
					.findViewById(R.id.dialog_newpkg_cancel);

			// 输入框中输入新目录名称
			newFolderTitle.setText("新建分类");
			newFolderEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
			newFolderEdit.setHint("最多8个字符");
			newFolderClearButton.setOnClickListener(new ClearNameListener(this));
			newFolderOkButton
					.setOnClickListener(new NewFolderConfirmListener(this));
			newFolderCancelButton
					.setOnClickListener(new PwdManagerDismissListener(this));
		}
		newFolderDialog.show();
	}

	// 异步删除选中的分类
	public void deleteCheckedFolders() {
		// The checked folders leave the shared list and the list is redrawn before PwdListLoader
		// is queued, so the screen updates without waiting for the cloud.
		folders.removeAll(checkedFolders);
		adapter.notifyDataSetChanged();
		loadingDialog.setProgressText("正在删除...");
		loadingDialog.show();
		worker.enqueue(new PwdListLoader(this));
	}

	// 从云端重新加载分类（异步）
	public void refreshFromCloud() {
		worker.enqueue(new PwdEntryLoader(this));
	}

	/**
	 * 显示“删除分类”对话框
	 */
	public void showDeleteDialog() {
		// For example, with positions 5 and 7 checked, checkedFolders holds those two folders and
		// the dialog opens; with none checked, only a toast appears.
		checkedFolders.clear(); // 清空已选列表

		Iterator iterator = folders.iterator();
		while (iterator.hasNext()) {
			CloudFolder folder = (CloudFolder) iterator.next();
			if (folder.loaded)
				checkedFolders.add(folder);
		}

		if (checkedFolders.size() == 0) { // 未选择任一分类
			ToastUtil.showToast(PwdManagerActivity.this, "请选择文件");
			return;
		}

		if (deleteDialog == null) {
			// 加载新窗口样式
			deleteView = View.inflate(this, R.layout.dialog_delete, null);
			deleteDialog = new Dialog(this, R.style.FullHeightDialog);
			deleteDialog.setContentView(deleteView);
			deleteText = (TextView) deleteView
					.findViewById(R.id.dialog_delete_text);
			deleteOkButton = (Button) deleteView
					.findViewById(R.id.dialog_delete_ok);
			deleteCancelButton = (Button) deleteView
					.findViewById(R.id.dialog_delete_cancel);

			// The dialog is built once; its text is reset on every opening.
			deleteOkButton
					.setOnClickListener(new DismissThenActionListener(this));
			deleteCancelButton
					.setOnClickListener(new DismissDialogListener(this));
		}

		// 设置显示的文字
		deleteText.setText("    确定要删除分组及分组中的所有文件吗？");
		// 显示对话框
		deleteDialog.show();
	}

	/**
	 * 显示“重命名”对话框
	 */
	public void showRenameDialog() {
		// Cleared first so that a choice left from an earlier call cannot survive when nothing is
		// checked now.
		selectedFolder = null; // 清空已选择分类

		Iterator iterator = folders.iterator();
		while (iterator.hasNext()) { // 选中其中的第一个item
			CloudFolder folder = (CloudFolder) iterator.next();
			// With positions 6 and 8 checked, selectedFolder becomes the folder at 6, and later
			// checked folders are ignored.
			if (folder.loaded) {
				selectedFolder = folder;
				break;
			}
		}

		if (selectedFolder == null) { // 未选择任一分类
			ToastUtil.showToast(PwdManagerActivity.this, "请选择文件");
			return;
		}
		final String pkgName = selectedFolder.name;

		if (renameDialog == null) {
			// 加载新窗口样式
			renameView = View.inflate(this, R.layout.dialog_rename, null);
			renameDialog = new Dialog(this, R.style.FullHeightDialog);
			renameDialog.setContentView(renameView);
			renameEdit = (EditText) renameView.findViewById(R.id.dialog_rename_et);
			renameClearButton = (ImageView) renameView
					.findViewById(R.id.dialog_rename_clear);
			renameOkButton = (Button) renameView.findViewById(R.id.dialog_rename_ok);
			renameCancelButton = (Button) renameView
					.findViewById(R.id.dialog_rename_cancel);

			renameEdit.requestFocus();
			renameClearButton.setOnClickListener(new ClearTextListener(this));
			renameOkButton.setOnClickListener(new NameConfirmListener(this));
			renameCancelButton.setOnClickListener(new DismissNameDialogListener(
					this));
		}

		// Set on every opening, since the reused dialog would otherwise show the name left from
		// the previous rename.
		renameEdit.setText(pkgName);

		renameDialog.show();
		startTimer(this);
	}

	/**
	 * 切换“编辑”模式
	 * @param mode
	 */
	public void setEditMode(boolean mode) {
		// The adapter also zeroes its checkedCount here; the redraw makes checkboxes appear or
		// vanish for positions above 4.
		adapter.setEditMode(mode);
		adapter.notifyDataSetChanged();
	}

	public void setRenameVisibility(int visibility) {
		renameButton.setVisibility(visibility);
	}
}
