/*
 * Lists notes and sends note actions to background tasks. onCreate queues MemoListLoadTask, and
 * setupList binds memos to a MemoAdapter with click and long-click listeners. openMemo queues
 * MemoDownloadTask, and removeSelected queues MemoOpenTask after removing the row. memos, selected
 * and memoFile are shared with those helper classes. Notes saved in MemoDetailActivity come back
 * through onActivityResult via its static lastSavedItem.
 */
package com.example.zerocloud.ui.memo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.MemoAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.bean.Memo;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.store.CloudStore;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.FileReader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

//笔记列表界面
public class MemoListActivity extends BaseActivity implements View.OnClickListener, Observer {
	private Button backButton;
	private TextView addButton;
	private ListView listView;
	/**
	 * Request codes: a requestDelete result replaces the selected note and a requestCreate result
	 * adds one; both act only on RESULT_OK (-1).
	 */
	private final int requestDelete = 0;
	private final int requestCreate = 1;
	private TextView deleteText;
	private Button confirmDeleteButton;
	private Button cancelDeleteButton;
	Dialog deleteDialog;

	List memos;
	CloudStore store;
	private MemoAdapter adapter;
	/**
	 * Note currently chosen in the list; removeSelected removes this exact object from memos.
	 */
	CloudFile selected;
	File memoFile;
	AccountManager client;
	Handler handler = new MemoListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memolist);

		// 初始化变量
		initViews();
		try {
			loadMemos();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		client = UILApplication.session;
		store = new CloudStore(client);
		// This path is the temp directory itself, where downloads go; it is created when missing.
		memoFile = new File(UILApplication.tempDir + "/");
		if (!memoFile.exists()) {
			memoFile.mkdirs();
		}
		memos = new ArrayList<CloudFile>();
		backButton = (Button) findViewById(R.id.back);
		addButton = (TextView) findViewById(R.id.memo_add);
		listView = (ListView) findViewById(R.id.memo_listview);

		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.memo_add:
			startActivityForResult(new Intent(MemoListActivity.this, MemoDetailActivity.class), requestCreate);
			break;
		}
	}

	public void loadMemos() {
		worker.enqueue(new MemoListLoadTask(this));
	}

	final void setupList() {
		// adapter stays null until this has run, which is why the create branch of
		// onActivityResult checks it.
		adapter = new MemoAdapter(MemoListActivity.this, memos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MemoListItemClickListener(this));
		listView.setOnItemLongClickListener(new MemoListItemLongClickListener(this));
	}

	final void openMemo() {
		loadingDialog.setProgressText("正在打开...");
		loadingDialog.show();
		worker.enqueue(new MemoDownloadTask(this));
	}

	// 从文件读取笔记
	Memo readMemo(File file) {
		// Unlike MemoDetailActivity.buildMemo, the nickname here is the first 20 characters
		// regardless of newlines, and the whole decoded text becomes email.
		int nicknameLength = 20;
		Memo memo = new Memo();
		byte[] bytes = FileReader.readFileBytes(file);
		try {
			String content = new String(bytes, "UTF-8");
			if (content.length() > nicknameLength) {
				memo.setNickname(content.substring(0, nicknameLength));
			} else {
				memo.setNickname(content);
			}
			memo.setEmail(content);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return memo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// After an edited note is saved, the old entry is removed and the saved item is put first,
		// so the edited note moves to the top.
		case requestDelete:
			if (resultCode == -1) {
				try {
					removeSelected();
				} catch (Exception e) {
					e.printStackTrace();
				}
				memos.add(0, MemoDetailActivity.lastSavedItem);
				adapter.notifyDataSetChanged();
			}
			break;
		case requestCreate:
			if (resultCode == -1) {
				memos.add(0, MemoDetailActivity.lastSavedItem);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	final void removeSelected() {
		// The row disappears before MemoOpenTask runs, whatever that task's outcome turns out to
		// be.
		memos.remove(selected);
		adapter.notifyDataSetChanged();
		worker.enqueue(new MemoOpenTask(this));
	}

	/**
	 *删除对话框
	 * 
	 * */
	final void showDeleteDialog() {
		// Built once and reused; confirm goes to MemoListRefreshListener and cancel goes to
		// MemoListDismissListener.
		if (deleteDialog == null) {
			View view = View.inflate(this, R.layout.dialog_delete, null);
			deleteDialog = new Dialog(MemoListActivity.this, R.style.FullHeightDialog);
			deleteDialog.setContentView(view);
			deleteText = (TextView) view.findViewById(R.id.dialog_delete_text);
			confirmDeleteButton = (Button) view.findViewById(R.id.dialog_delete_ok);
			cancelDeleteButton = (Button) view.findViewById(R.id.dialog_delete_cancel);

			confirmDeleteButton.setOnClickListener(new MemoListRefreshListener(this));
			cancelDeleteButton.setOnClickListener(new MemoListDismissListener(this));
			deleteText.setText("    确定要删除该文件吗？");
		}
		deleteDialog.show();
	}

}
