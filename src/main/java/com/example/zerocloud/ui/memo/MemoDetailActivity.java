/*
 * Editor for one note, opened with a Memo extra (edit mode) or without one (create mode). On
 * completion the text becomes a new Memo through buildMemo, and SaveMemoTask uploads it on the
 * worker together with items, the FileEntry array passed to the upload job. In edit mode items
 * comes from the memo's tags. In create mode syncMode decides: the user picks in
 * ChoiceServerActivity, every entry is used, or a server probe reports back through handler. A
 * back press with unsaved changes opens a save dialog instead of leaving.
 */
package com.example.zerocloud.ui.memo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.bean.Memo;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ChoiceServerActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.ServerProbe;
import com.example.zerocloud.util2.ToastUtil;

import java.util.Observable;
import java.util.Observer;

//笔记正文界面
public class MemoDetailActivity extends BaseActivity implements View.OnClickListener, Observer {

	private Button backButton;
	private Button saveButton;
	private Button cancelButton;
	private TextView completeView;
	AccountManager client;
	private EditText editText;
	private String content;

	private final int editMode = 0;
	private final int createMode = 1;
	private int mode;

	/**
	 * Text the editor started with; it stays empty in create mode, so any non-empty text counts as
	 * changed there.
	 */
	private String originalContent = "";
	private PreferencesStore config;
	/**
	 * Read from config.getAsk(): 1 asks the user through ChoiceServerActivity, 2 uses every file
	 * entry, and any other value probes the servers.
	 */
	int syncMode = 1;
	/**
	 * Static so that MemoListActivity can read it after this activity returns RESULT_OK and insert
	 * it at the top of its list; it is not assigned in this class.
	 */
	public static CloudFile lastSavedItem;
	Memo memo;
	FileEntry[] items;
	Handler handler = new MemoDetailHandler(this);
	Dialog saveDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memodetail);
		Intent intent = getIntent();
		memo = (Memo) intent.getSerializableExtra("memo");

		initViews();
	}

	private void initViews() {
		client = UILApplication.session;
		config = UILApplication.storageHelper;
		syncMode = config.getAsk();
		backButton = (Button) findViewById(R.id.back);
		completeView = (TextView) findViewById(R.id.memo_complete);
		editText = (EditText) findViewById(R.id.memo_edit);

		backButton.setOnClickListener(this);
		completeView.setOnClickListener(this);
		// 判断是创建还是编辑
		if (memo != null) {
			mode = editMode;
			// 存储原始的笔记内容
			originalContent = memo.getEmail();
			editText.setText(originalContent);
			editText.setSelection(originalContent.length());
			// Each tag is a Long id resolved through findFileEntry; this array is what the
			// edit-mode upload passes to the upload job.
			items = new FileEntry[memo.getTags().size()];
			for (int i = 0; i < memo.getTags().size(); i++) {
				items[i] = this.client.findFileEntry(((Long) memo.getTags().get(i)).longValue());
			}
		} else {
			mode = createMode;
		}
		// 获取焦点
		editText.setFocusable(true);
	}

	/**
	 * The nickname is the first line, or the whole text when there is no newline, cut to 20
	 * characters, and the full text goes into email. For "Groceries\nmilk" the nickname is
	 * "Groceries"; a 30-character single line keeps its first 20 characters.
	 */
	private Memo buildMemo(String content) {
		Memo memo2 = new Memo();
		int position = content.indexOf("\n");
		if (position != -1) {
			String firstRow = content.substring(0, position);
			if (firstRow.length() > 20) {
				memo2.setNickname(firstRow.substring(0, 20));
			} else {
				memo2.setNickname(firstRow);
			}
		} else {
			if (content.length() > 20) {
				memo2.setNickname(content.substring(0, 20));
			} else {
				memo2.setNickname(content);
			}
		}
		memo2.setEmail(content);
		return memo2;

	}

	// 远端更新与保存
	private void updateRemote() {
		loadingDialog.setProgressText("正在更新...");
		loadingDialog.show();
		// SaveMemoTask reads memo and items when it runs, so both must already be set before this
		// call, as commitMemo and its callers do.
		worker.enqueue(new SaveMemoTask(this));
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	private void showSaveDialog() {
		// The dialog is built once and reused; its buttons go to MemoDetailConfigListener and
		// MemoDetailCloseListener.
		if (saveDialog == null) {
			View view = View.inflate(this, R.layout.dialog_save,
					null);
			saveDialog = new Dialog(this, R.style.FullHeightDialog);
			saveDialog.setContentView(view);
			saveButton = (Button) view.findViewById(R.id.dialog_save_ok);
			cancelButton = (Button) view.findViewById(R.id.dialog_save_cancel);

			saveButton
					.setOnClickListener(new MemoDetailConfigListener(this));
			cancelButton
					.setOnClickListener(new MemoDetailCloseListener(this));
		}
		saveDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.memo_complete:

			content = editText.getText().toString();
			// Empty text is never saved; a toast asks for content instead.
			if ((content != null) && (!content.equals(""))) {
				// 之前原有的笔记,即编辑模式
				if (mode == editMode) {
					// Unchanged text in edit mode just closes the editor without uploading.
					if (content.length() != originalContent.length()
							|| !content.equals(originalContent)) {
						commitMemo();
					} else {
						MemoDetailActivity.this.finish();
					}
				} else {
					// 判断是手动上传还是自动上传
					if (syncMode == 1) {
						Intent intent = new Intent(
								MemoDetailActivity.this,
								ChoiceServerActivity.class);
						intent.putExtra("flag", 0);
						// The choice comes back in onActivityResult under request code 0.
						startActivityForResult(intent, 0);
					} else if (syncMode == 2) {
						items = client.getFileEntries();
						commitMemo();
					} else {
						loadingDialog.setProgressText("正在配置...");
						loadingDialog.show();
						// The probe reports back through handler; nothing more happens here until
						// then.
						ServerProbe.getInstance().probeServers(UILApplication.session.getServerList(),handler);
						long d2 = System.currentTimeMillis();
						Log.e("random-server", "use-" + d2);
					}
				}
			} else {
				ToastUtil.show(MemoDetailActivity.this, "请输入内容");
			}
			break;
		default:
			break;
		}
	}

	final void commitMemo() {
		try {
			// Replaces memo with one built from the current text, so an edited note is uploaded as
			// a fresh Memo while items keeps the entries set earlier. A failure here is only
			// logged.
			MemoDetailActivity.this.memo = buildMemo(content);
			updateRemote();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		content = editText.getText().toString();
		if (content != null) {
			if (!(content.length() == originalContent.length())
					|| !(content.equals(originalContent))) {
				try {
					showSaveDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				MemoDetailActivity.this.finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Only result code 2 from ChoiceServerActivity goes on to save, using every file
			// entry; any other result leaves the note unsaved and the editor open.
			if (resultCode == 2) {
				items = client.getFileEntries();
				commitMemo();
			}
			break;
		}

	}

}
