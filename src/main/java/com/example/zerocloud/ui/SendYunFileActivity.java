package com.example.zerocloud.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.util2.ItemConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Cloud twin of SendLocalFileActivity: browses the "WP" space from its root, folders first, with a
 * breadcrumb bar and a check box per row (layout sendfile_filepath, rows from YunFileAdapter).
 */
public class SendYunFileActivity extends BaseActivity implements View.OnClickListener {

	AccountManager session;
	CloudFolder cloudFolder;
	List subFolders;
	List files;
	TransferRecord rootRecord;
	TransferRecord currentRecord;
	int selectedPosition = -1;
	List pathStack = new ArrayList();
	List displayItems = new ArrayList();
	String[] knownExtensions = UILApplication.fileExtensions;
	Handler yunHandler = new YunHandler(this);
	private ListView listView;
	private BreadcrumbBar pathBar;
	// Keyed by list position, like SendLocalFileActivity's map; reset whenever the list changes.
	private static HashMap checkedStates = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendfile_filepath);
		session = UILApplication.session;
		findViewById(R.id.sendfile_path_ok).setOnClickListener(this);
		findViewById(R.id.sendfile_path_cancel).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.sendfile_listview);
		listView.setOnItemClickListener(new YunItemClickListener(this));
		pathBar = new BreadcrumbBar(this, (ViewGroup) findViewById(R.id.h_bar_framelayout3),
				(HorizontalScrollView) findViewById(R.id.h_bar3), new ArrayList());
		pathBar.setOnCrumbClickListener(new YunSelectCallback(this));
		loadingDialog.show();
		new RootLoadThread(this).start();
	}

	public static HashMap getCheckedStates() {
		return checkedStates;
	}

	public void resetChecks() {
		checkedStates.clear();
		for (int i = 0; i < displayItems.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	void addToPathBar(CloudFolder folder) {
		pathBar.addCrumbAsync(ItemConverter.toItemFromFile(folder));
	}

	/** Fetches the record's folder off the UI thread; YunLoadCallback then shows it. */
	void loadRecord(final TransferRecord record) {
		loadingDialog.show();
		worker.enqueue(new BackgroundTask() {
			@Override
			public void execute() {
				ResultCode rc = null;
				try {
					rc = record.result.fetchSubFolders("WP");
					if (rc == ResultCode.SUCCESS)
						rc = record.result.fetchFiles("WP", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (rc == ResultCode.SUCCESS)
					new YunLoadCallback(SendYunFileActivity.this, record.result).execute();
				else
					yunHandler.obtainMessage(-1, rc).sendToTarget();
			}
		});
	}

	/** Lists the record's subfolders, then its files, each sorted by name. */
	void showFolder(TransferRecord record) {
		loadingDialog.dismiss();
		List folders = new ArrayList();
		List fileItems = new ArrayList();
		if (record.result.subFolders != null)
			for (Object f : record.result.subFolders)
				folders.add(ItemConverter.toItemFromFile((CloudFolder) f));
		if (record.result.files != null)
			for (Object f : record.result.files)
				fileItems.add(ItemConverter.toItemFromMedia((CloudFile) f));
		YunNameComparator comparator = new YunNameComparator(this);
		Collections.sort(folders, comparator);
		Collections.sort(fileItems, comparator);
		displayItems.clear();
		displayItems.addAll(folders);
		displayItems.addAll(fileItems);
		listView.setAdapter(new YunFileAdapter(this));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
