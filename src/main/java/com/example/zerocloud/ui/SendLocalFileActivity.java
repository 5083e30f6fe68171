/*
 * A file picker over external storage: the user browses folders, ticks files, and the ticked file
 * paths are handed to the chat screen. loadDirectory rebuilds displayItems as sorted folders
 * followed by sorted files, and both FileListAdapter2 and the tick map are indexed by position in
 * that list. The static checkedStates map holds a Boolean per position; resetChecks must run after
 * a load, because onClick unboxes each entry and a missing key would fail. The back key walks up
 * one level until it reaches rootDir, and the LocationBar breadcrumb tracks the path.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.util2.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "SdCardPath", "DefaultLocale" })
public class SendLocalFileActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView fileList;
	private Button okButton;
	private Button cancelButton;

	private ViewGroup pathBarContainer;
	private HorizontalScrollView pathScrollView = null;
	private LocationBar pathBar = null;
	List pathItems;
	List displayItems = new ArrayList();
	private FileListAdapter2 adapter;

	private File rootDir = null;
	File currentDir = null;
	private ArrayList dirs = new ArrayList();
	private ArrayList files = new ArrayList();
	private Comparator fileComparator = new FileNameComparator3(this);

	int savedScrollPosition = 0;
	private boolean restoreScroll = false;

	private List selectedPaths;
	// Static and keyed by Integer position in displayItems, so its entries only describe the
	// currently loaded directory; it is recreated in initViews.
	private static HashMap checkedStates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendfile_filepath);
		initViews();
		rootDir = Environment.getExternalStorageDirectory();
		initPathBar();
		updatePathBar(rootDir);
		try {
			loadDirectory(rootDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sets the root again so currentDir is correct even when loadDirectory threw.
		this.currentDir = rootDir;
		// Runs after loading because it seeds one false entry per item in displayItems.
		resetChecks();
	}

	private void initViews() {
		selectedPaths = new ArrayList();
		okButton = (Button) findViewById(R.id.sendfile_path_ok);
		cancelButton = (Button) findViewById(R.id.sendfile_path_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		pathItems = new ArrayList();
		pathScrollView = (HorizontalScrollView) findViewById(R.id.h_bar3);
		pathBarContainer = (ViewGroup) findViewById(R.id.h_bar_framelayout3);
		fileList = (ListView) findViewById(R.id.sendfile_listview);
		checkedStates = new HashMap();
		fileList.setOnItemClickListener(new LocalFileClickListener(this));

	}

	private void initPathBar() {
		// Initialize file path bar
		pathBar = new LocationBar(this, pathBarContainer, pathScrollView,
				pathItems);
		pathBar.setPathListener(new LocalFileSelectListener(this));
	}

	void updatePathBar(File currentDir) {
		pathBar.pushPath(currentDir);
	}

	// listFiles returns null for an unreadable folder, and then the folder is shown as empty. A
	// new adapter is created on every load.
	void loadDirectory(File file) {
		if (displayItems != null) {
			displayItems.clear();
		}
		if (dirs != null) {
			dirs.clear();
		}
		if (files != null) {
			files.clear();
		}
		currentDir = file;
		File[] files2 = file.listFiles();
		if (files2 != null) {
			for (File f : files2) {
				if (f.isDirectory()) {
					dirs.add(f);
				} else {
					files.add(f);
				}
			}
		}
		Collections.sort(dirs, fileComparator);
		Collections.sort(files, fileComparator);
		displayItems.addAll(dirs);
		displayItems.addAll(files);

		adapter = new FileListAdapter2(this);
		fileList.setAdapter(adapter);

		// Restore the previous scroll position
		if (restoreScroll) {
			fileList.smoothScrollToPosition(savedScrollPosition);
			savedScrollPosition = 0;
			restoreScroll = false;
		}
	}

	// Returns true for every key, so all key events are consumed here. The back key finishes the
	// screen at the root, compared by path string, and otherwise loads the parent folder and
	// collapses the breadcrumb.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentDir.getPath().equals(rootDir.getPath())) {
				this.finish();
			} else {
				currentDir = currentDir.getParentFile();
				restoreScroll = true;
				pathBar.collapseCrumbs();
				try {
					loadDirectory(currentDir);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendfile_path_ok:
			if (selectedPaths != null) {
				selectedPaths.clear();
			}
			for (int i = 0; i < displayItems.size(); i++) {
				// If any ticked item is a folder, the whole send is cancelled: a toast is shown,
				// the folder is reloaded and all ticks are cleared. For example, ticking a.txt
				// together with a folder sends nothing.
				if ((Boolean) getCheckedStates().get(i)) {
					if (!((File) displayItems.get(i)).isFile()) {
						ToastUtil.show(SendLocalFileActivity.this,"不能发送文件夹");
						try {
							loadDirectory(currentDir);
							resetChecks();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached only when the reload above throws.
						return;
					} else {
						selectedPaths.add(((File) displayItems.get(i))
								.getPath());
					}
				}
			}
			// Requires the chat screen to be alive; with nothing ticked, an empty list is passed.
			ChatActivity.instance.addFileMessages(selectedPaths);
			finish();
			break;
		case R.id.sendfile_path_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	// Entries at positions past the current size, left from a larger earlier folder, stay in the
	// map but are never read, because onClick loops only up to displayItems.size().
	public void resetChecks() {
		for (int i = 0; i < displayItems.size(); i++) {
			getCheckedStates().put(i, false);
		}
	}

	public static HashMap getCheckedStates() {
		return checkedStates;
	}

}
