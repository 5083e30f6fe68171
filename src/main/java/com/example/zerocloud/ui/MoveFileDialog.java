/*
 * Lets the user pick a target folder for items being moved. It starts at Fragment_list.homeFolder,
 * adds the folder to a breadcrumb bar and lists that folder's subfolders, leaving out the folders
 * being moved. Listeners created with this dialog, together with requestFileList and its queued
 * task, drive navigation between folders. OK hands the moved items and targetDir to
 * Fragment_list.instance.moveItems and closes the dialog, whether the move throws or not.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.fragment.Fragment_list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({ "SdCardPath", "DefaultLocale" })
public class MoveFileDialog extends BaseActivity implements View.OnClickListener {

	// Copy of the current folder's subfolders with the moved folders removed; refreshList rebuilds
	// it each time.
	private List excludedList;
	private FolderListAdapter adapter;
	private AccountManager accountManager;

	private HorizontalScrollView scrollBar = null;
	private BreadcrumbBar pathBar = null;
	private ViewGroup pathContainer;
	List pathItems;
	// Rows shown in the list, rebuilt and sorted by refreshList.
	List<TransferRecord> selectedItems = new ArrayList<TransferRecord>();
	private TransferRecord currentDir = null;
	// Folder passed to moveItems on OK; initData sets it to the home folder.
	TransferRecord targetDir = null;
	private Button backButton;
	int scrollPosition = 0;

	private Button okButton;
	private Button cancelButton;
	private ListView listView;
	Handler handler = new MoveFileHandler(this);
	private boolean needScroll = false;
	// Items being moved, taken from Fragment_list.instance.moveTargets, so that fragment must
	// exist before this dialog is created.
	List fileList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			setContentView(R.layout.dialog_movefilepath);
			initViews();
			initData();

	}

	public void initData() {
		currentDir = Fragment_list.homeFolder;
		targetDir = currentDir;
		// initPathBar has to run before updatePath, because updatePath uses pathBar.
		initPathBar();
		try {
			updatePath(currentDir);
			refreshList(currentDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {

		accountManager =  UILApplication.session;
		fileList = Fragment_list.instance.moveTargets;
		excludedList = new ArrayList();
		pathItems = new ArrayList();

		backButton = (Button) findViewById(R.id.movefile_back);
		
		scrollBar = (HorizontalScrollView) findViewById(R.id.h_bar3);
		pathContainer = (ViewGroup) findViewById(R.id.h_bar_framelayout3);

		okButton = (Button) findViewById(R.id.dialog_movefilepath_ok);
		cancelButton = (Button) findViewById(R.id.dialog_movefilepath_cancel);
		backButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listview3);
		listView.setOnItemClickListener(new MoveFileItemClickListener(this));
		
	}

	private void initPathBar() {
		pathBar = new BreadcrumbBar(this,
				pathContainer, scrollBar, pathItems);
		pathBar.setOnCrumbClickListener(new MoveFileSelectListener(this));
	}

	void updatePath(TransferRecord newPathItem) {
		pathBar.addCrumbAsync(newPathItem);
	}

	void requestFileList(CloudFolder folderInfo) {
		worker.enqueue(new MoveFileLoadTask(this, folderInfo));
	}

	void refreshList(TransferRecord folder) {

		if (selectedItems.size() != 0) {
			selectedItems.clear();
		}
		// For a paused folder the list is left empty; otherwise its subfolders are filtered and
		// shown.
		if (!folder.isPaused()) {
			
		    // Copying means removals below never touch the folder's own subFolders list; a null
		    // list leaves the view empty.
		    excludedList = folder.result.subFolders == null ? null : new ArrayList(folder.result.subFolders);
			if (excludedList != null) {
				// 不显示正在移动的文件夹本身
				for (int i = 0; i < fileList.size(); i++) {
					// Paused entries in fileList are skipped, so their folders stay visible as
					// targets.
					if(((TransferRecord) fileList.get(i)).isPaused())
						continue;
					if (excludedList
							.contains(((TransferRecord) fileList.get(i)).result)) {
						excludedList.remove(((TransferRecord) fileList.get(i)).result);
					}
				}
				// Each remaining folder is converted to a row; e.g. subfolders [A, B, C] while
				// moving B gives rows A and C.
				for (int j = 0; j < excludedList.size(); j++) {
					TransferRecord item = com.example.zerocloud.util2.ItemConverter
							.toItemFromFile((CloudFolder) excludedList.get(j));
					selectedItems.add(item);
				}
			}
		}
		FileNameComparator2 comparator = new FileNameComparator2(this);
		// Rows are sorted with FileNameComparator2 before a new adapter is set.
		Collections.sort(selectedItems, comparator);

		adapter = new FolderListAdapter(this, selectedItems);
		listView.setAdapter(adapter);
		// The pending scroll is used once and then cleared, so a later refresh does not scroll
		// again.
		if (needScroll) {
			listView.smoothScrollToPosition(scrollPosition);
			scrollPosition = 0;
			needScroll = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movefile_back:
			finish();
			break;
			
		case R.id.dialog_movefilepath_cancel:
			finish();
			break;
		case R.id.dialog_movefilepath_ok:
			// An exception from moveItems is printed, and the dialog closes either way.
			try {
				Fragment_list.instance.moveItems(fileList, targetDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
