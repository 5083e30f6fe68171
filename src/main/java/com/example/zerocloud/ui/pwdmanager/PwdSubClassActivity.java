/*
 * Lists the entries of one password category, named by the "pwdManagerName" extra. "所有" uses the
 * shared defaultFolder and hides the add button; any other name uses
 * PwdManagerActivity.selectedFolder. Loading, opening and validation run on the worker as
 * PwdSubQueryTask, PwdSubExportTask and PwdSubValidateTask. Entries added or edited in
 * PwdDetailActivity come back through onActivityResult and are merged into items from the static
 * currentPwdEntry. readPwdFile parses a downloaded PP file into a FileMeta.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.model.FileMeta;
import com.example.zerocloud.refreshview.XListView;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.DateFormatter2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PwdSubClassActivity extends BaseActivity implements
		View.OnClickListener, Observer {

	// 控件
	private Button backButton;
	private TextView titleText;

	private TextView addButton;
	XListView listView;

	// 数据集
	List items;
	Comparator nameComparator; // 名称比较器
	Comparator timeComparator; // 时间比较器
	/**
	 * sortItems compares its sortType against these: 0 selects the name comparator, and any other
	 * value selects the time comparator.
	 */
	private final int sortByName = 0;
	private final int sortByTime = 1;

	// 控制对象
	PwdFileListAdapter adapter;
	AccountManager userSession;
	FileManager pwdDao;
	CloudFolder currentFolder;

	boolean allFolderMode = false; // “所有”分类特殊处理

	// 删除分类控件
	Dialog deleteDialog;
	View deleteView = null;
	TextView deleteText;
	Button deleteOkButton;
	Button deleteCancelButton;

	/**
	 * Must be set before readPwdFile, removeItem or an edit result is handled, since each of them
	 * reads it.
	 */
	CloudFile selectedItem; // 被选中的PP文件
	File dataFile; // 缓存临时同步文件的本地组件

	Handler handler = new PwdSubHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdsubclass);

		initViews();
	}

	/**
	 * 初始化对象
	 */
	private void initViews() {

		// 初始化控制对象
		userSession = UILApplication.session;
		pwdDao = new FileManager(userSession);

		// 初始化缓冲文件组件
		dataFile = new File(UILApplication.tempDir + "/");
		// The downloads go into this directory, so it is created when missing.
		if (!dataFile.exists()) {
			dataFile.mkdirs();
		}

		Intent intent = getIntent();
		String title = intent.getStringExtra("pwdManagerName");

		items = new ArrayList(); // item初始化
		backButton = (Button) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.pwdmanager_title);
		addButton = (TextView) findViewById(R.id.pwdmanager_add);

		listView = (XListView) findViewById(R.id.pwdmanager_list); // 条目列表

		backButton.setOnClickListener(this); // 事件绑定功能
		addButton.setOnClickListener(this);

		titleText.setText(title); // 标题和类型设置

		// Matches categoryNames[0] in PwdManagerActivity, whose name openSubFolder passes as the
		// extra.
		if (title.equals("所有")) { // “所有”分类
			allFolderMode = true;
			addButton.setVisibility(View.GONE);
			currentFolder = PwdManagerActivity.defaultFolder;
		} else {
			currentFolder = PwdManagerActivity.selectedFolder;
		}

		// 对listView设置监听器
		listView.setOnItemClickListener(new PwdSubItemClickListener(this));
		listView.setOnItemLongClickListener(new PwdSubItemLongClickListener(this));
		listView.setXListViewListener(new PwdSubRefreshListener(this));

		loadingDialog.show();
		try {
			loadItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步加载条目
	 */
	final void loadItems() {
		worker.enqueue(new PwdSubQueryTask(this));
	}

	/**
	 * 从PP文件读取条目信息
	 * @param file 目标PP文件
	 * @return FileMeta
	 */
	FileMeta readPwdFile(File file) {
		FileMeta meta = new FileMeta();
		FileInputStream stream;
		try {
			stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			stream = null;
		}
		LittleEndianInputStream is = new LittleEndianInputStream(stream);
		// Keeps the name up to the first dot: "bank.pp" gives "bank", "a.b.pp" gives "a", and a
		// name without a dot is kept whole.
		String fileName = file.getName();
		int position = fileName.indexOf(".");
		if (position != -1)
			meta.setFileName(fileName.substring(0, position));
		else
			meta.setFileName(fileName);
		// setLength receives the parent folder id of selectedItem, so selectedItem must already be
		// set.
		meta.setLength(selectedItem.parent.folderId);

		try {
			// Four fields follow in this order: path, MIME type, checksum and description. Each is
			// a long byte count followed by that many UTF-8 bytes, and a count of 0 yields an
			// empty string.
			int len1 = (int) is.readLong();
			String routeFile = len1 == 0 ? "" : new String(is.readBytes(len1), "UTF-8");
			meta.setFilePath(routeFile);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		try {
			// Each field has its own try, so a failed read leaves that field unset and parsing
			// moves on to the next one.
			int len2 = (int) is.readLong();
			String mimeType = len2 == 0 ? "" : new String(is.readBytes(len2), "UTF-8");
			meta.setMimeType(mimeType);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			int len2 = (int) is.readLong();
			String checksum = len2 == 0 ? "" : new String(is.readBytes(len2), "UTF-8");
			meta.setChecksum(checksum);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try{
			int decription = (int) is.readLong();
			String description = decription == 0 ? "" : new String(is.readBytes(decription), "UTF-8");
			meta.setDescription(description);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return meta;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.pwdmanager_add: { // 新建PP-文本文件（传递目录ID）
			// The folder id goes to PwdDetailActivity; request code 1 is handled by the new-entry
			// branch of onActivityResult.
			Intent intent = new Intent(this, PwdDetailActivity.class);
			intent.putExtra("pwdSubfolderid", currentFolder.folderId);
			startActivityForResult(intent, 1);
			slideTransition();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 异步打开选中的条目
	 */
	final void openItem() {
		loadingDialog.setProgressText("正在打开...");
		loadingDialog.show();
		worker.enqueue(new PwdSubExportTask(this));
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	/**
	 * Ends the pull-to-refresh animation and stamps the header with the current time formatted to
	 * the minute.
	 */
	final void refreshList() {
		// 停止刷新
		listView.stopRefresh();
		// 设置最新刷新时间
		long now = System.currentTimeMillis();
		String nowString = DateFormatter2.formatMinute(now);
		listView.setRefreshTime(nowString);
	}

	/**
	 * 对列表数据按name或time排序
	 * 
	 * @param array
	 * @param sortType
	 */
	void sortItems(List array, int sortType) {
		// Replaces items with the whole of array, which is itself sorted in place; each comparator
		// is created on first use and kept.
		items.clear(); // 清除旧链表中的内容

		if (sortType == sortByName) {
			if (nameComparator == null)
				nameComparator = new PwdSubAscComparator(this);
			Collections.sort(array, nameComparator); // 按名称排序
			items.addAll(array);
		} else {
			if (timeComparator == null)
				timeComparator = new PwdSubDescComparator(this);
			Collections.sort(array, timeComparator); // 按时间排序
			items.addAll(array);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode -1 is Activity.RESULT_OK; a result without data changes nothing.
		if (data!=null) {
			long selectedId = data.getLongExtra("pwdFolderId", 0);

			if (requestCode == 0) { // 编辑已有条目
				// For a folder id of 0, the edited entry moves to the top whatever the result code
				// is.
				if(currentFolder.folderId==0){ // "所有"文件夹，特殊处理
					removeItem();
					items.add(0, PwdDetailActivity.currentPwdEntry);
					adapter.notifyDataSetChanged();
					return;
				}
				// Example: with currentFolder id 7, a returned id of 9 and RESULT_OK, the entry
				// has moved away, so it is only removed; a returned id of 7 puts the updated entry
				// first.
				if (selectedId == currentFolder.folderId) {
					if (resultCode == -1) { // 条目id与folder一致并成功
						removeItem();
						items.add(0, PwdDetailActivity.currentPwdEntry);
						adapter.notifyDataSetChanged();
					}
				}else{ // 条目已不属于当前文件夹
					if(resultCode==-1){
						removeItem();
						adapter.notifyDataSetChanged();
					}
				}
			}else if(requestCode == 1){ // 新建文件项
				// New entries are prepended unconditionally for folder id 0, and otherwise only
				// when their folder matches and the result is OK.
				if(currentFolder.folderId==0){ // "所有"文件夹中的新建项，特殊处理
					items.add(0, PwdDetailActivity.currentPwdEntry);
					adapter.notifyDataSetChanged();
				}else if(selectedId == currentFolder.folderId && resultCode==-1){ // id与folder一致并成功
					items.add(0, PwdDetailActivity.currentPwdEntry);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 从列表中移除选中的条目
	 */
	final void removeItem() {
		try {
			// The validate task is queued before selectedItem leaves items; list removal uses
			// equals and does nothing if the item is absent.
			worker.enqueue(new PwdSubValidateTask(this));
			items.remove(selectedItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示“删除文件”对话框
	 */
	public void showDeleteDialog() {
		// Built once; the confirm text is set only on this first build, and OK goes to
		// PwdSubConfirmClickListener.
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

			deleteOkButton.setOnClickListener(new PwdSubConfirmClickListener(this));
			deleteCancelButton.setOnClickListener(new PwdSubCancelClickListener(this));

			// 设置显示的文字
			deleteText.setText("    确定要删除该文件吗？");
		}

		// 显示对话框
		deleteDialog.show();
	}
}
