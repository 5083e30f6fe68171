/*
 * Lets the user pick images from a path list passed in the "data" extra and turns the chosen ones
 * into upload tasks for the transfer page. Each path becomes a Toggle in imageItems whose enabled
 * flag marks selection. submitSelection builds one DownloadTask per enabled item with
 * ChoicePathActivity's selected path and selectedEntries. mode, read from settings, decides
 * whether those entries come from a stored id set at start or later from a result under request
 * code 0.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.fragment.Fragment_translate;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.model.Toggle;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShowImageActivity extends BaseActivity {
	private Button okButton;
	public static TextView currentPathText;
	private GridView gridView;
	com.example.zerocloud.task.AccountManager dataManager;
	private LinearLayout selectLayout;
	TextView moreText;
	boolean selectionMode = false;
	int selectedCount = 0;
	int displayCount = 0;
	private PreferencesStore settingsStore;
	int mode = 1;
	com.example.zerocloud.cloud.model.FileEntry[] selectedEntries;
	private Button uploadingButton;
	List selectedPaths;
	List imageItems;
	public ArrayList selectedList;
	private List pathList;
	com.example.zerocloud.adapter.ImageGridAdapter imageAdapter;
	Handler handler = new ShowImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.show_image_activity);
		// pendingCount is 1 while this screen lives and is reset to 0 in onDestroy; startIndex is
		// reset to 0 on each open.
		UILApplication.pendingCount = 1;
		UILApplication.configHolder.startIndex = 0;
		initData();
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		dataManager = UILApplication.session;
		Intent intent =  getIntent();
		pathList = intent.getStringArrayListExtra("data");
		settingsStore = UILApplication.storageHelper;
		mode = settingsStore.getAsk();
		// In mode 2, the set stored for this user holds ids; each is parsed as a long and resolved
		// to a FileEntry, and a non-numeric entry throws. Without a stored set, mode falls back to
		// 1, and that is saved.
		if (mode == 2) {
			Set ss = settingsStore.getStringSet(String.valueOf(dataManager.getClient()
					.userId));
			if (ss == null) {
				settingsStore.setAsk(1);
				mode = 1;
			} else {
				selectedEntries = new com.example.zerocloud.cloud.model.FileEntry[ss.size()];
				int i = 0;
				for (Object object : ss) {
					selectedEntries[i++] = dataManager.getFileEntry(Long
							.valueOf(object + ""));
				}
			}
		}
		imageItems = new ArrayList();
		selectedPaths = new ArrayList();
		for (int i = 0; i < pathList.size(); i++) {
			Toggle iu = new Toggle((String) pathList.get(i), false);
			imageItems.add(iu);
		}
		selectLayout = (LinearLayout) this
				.findViewById(R.id.ll_xuanzes);
		currentPathText = (TextView) this
				.findViewById(R.id.currPath);
		moreText = (TextView) this
				.findViewById(R.id.show_image_ckmore);
		gridView = (GridView) this.findViewById(R.id.child_grid);
		okButton = (Button) this.findViewById(R.id.image_View); 
		imageAdapter = new com.example.zerocloud.adapter.ImageGridAdapter(this, imageItems);
		// Only the first 15 paths are passed to loadThumbnails up front: 40 images give a
		// displayCount of 15, and 9 images give 9.
		if (imageItems.size() > 15) {
			displayCount = 15;
		} else {
			displayCount = imageItems.size();
		}
		for (int i = 0; i < displayCount; i++) {
			selectedPaths.add(((Toggle) imageItems
					.get(i)).getText());
		}
		try {
			UILApplication.configHolder.loadThumbnails(imageAdapter, selectedPaths);
		} catch (Exception e) {
			e.printStackTrace();
		}
		gridView.setAdapter(imageAdapter);
		gridView.setOnScrollListener(new ShowImageScrollListener(this));
		uploadingButton = (Button) this.findViewById(R.id.bt_uploading);
		okButton.setOnClickListener(new ShowImageFinishListener(this));
		moreText.setOnClickListener(new SelectAllClickListener(this));
		gridView.setOnItemClickListener(new ImageItemClickListener2(this));
		uploadingButton.setOnClickListener(new ServerConfigClickListener(this));
		selectLayout.setOnClickListener(new ChoosePathClickListener(this));
	}

	//生成上传任务，完成当前Activity
	final void submitSelection() {
		selectedList = new ArrayList();
		for (int i = 0; i < imageItems.size(); i++) {
			if (((Toggle) imageItems.get(i))
					.isEnabled()) {
				com.example.zerocloud.model.DownloadTask ud = new com.example.zerocloud.model.DownloadTask(
						((Toggle) imageItems.get(i))
								.getText(), ChoicePathActivity.selectedPath);
				ud.setCompleted(true);
				// selectedEntries is still null here when mode is not 2 and no request 0 result
				// has arrived.
				ud.setSegments(selectedEntries);
				selectedList.add(ud);
			}
		}
		// With nothing enabled, only a toast appears and the screen stays open. Otherwise the
		// transfer page opens, its upload editing ends and the tasks are added before this screen
		// finishes.
		if (selectedList.size() == 0) {
			ToastUtil.show(ShowImageActivity.this,
					"请先选择文件！");
		} else {
			MainActivity.selectPage(2);// 切换到传输界面
			Fragment_translate.instance.exitUploadEditing();
			Fragment_translate.instance.addUploadTasks(selectedList);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UILApplication.pendingCount = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 2 on request 0 reloads selectedEntries from the session and submits at once;
		// other results change nothing.
		if (requestCode == 0) {
			if (resultCode == 2) {
				try {
					selectedEntries = dataManager.getSelectedEntries();
					submitSelection();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
