/*
 * Shows one password entry for viewing and editing, or a blank form for creating one. initViews
 * picks the mode from the entityPwd extra. With an entity, the fields start read-only and the add
 * button first unlocks them. Without one, the form opens editable in the folder given by
 * pwdSubfolderid. Saving reads the inputs, then creates the entry in the background when the
 * chosen folder id is 0, or otherwise builds a new FileMeta and submits it as an update. In create
 * mode the server is first picked by the user, loaded from the session or probed, following the
 * stored ask setting.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.model.FileMeta;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ChoiceServerActivity;
import com.example.zerocloud.util2.ServerProbe;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PwdDetailActivity extends BaseActivity implements View.OnClickListener, Observer {
    private TextView titleView;
    private Button backButton;
    private TextView addButton;
    EditText titleEdit;
    private Spinner folderSpinner;
    private PwdSpanAdapter folderAdapter;
    /**
     * Copy of PwdManagerActivity.folders without its first entry; because the spinner adapter is
     * built on it, spinner positions equal its indices.
     */
    private List folderList;
    EditText accountEdit;
    EditText pwdEdit;
    EditText webEdit;
    EditText contentEdit;
    com.example.zerocloud.task.AccountManager appData;
    /**
     * In edit mode, the session entries resolved from the entity's id list; reloaded from the
     * session before a save from create mode.
     */
    com.example.zerocloud.cloud.model.FileEntry[] pwdItems;
    com.example.zerocloud.filesystem.FileManager cipherHelper;
    private com.example.zerocloud.util.PreferencesStore settings;
    ClipboardManager clipboard;
    /**
     * modeEdit when an entity was passed in, otherwise modeCreate; it decides what the add and
     * back buttons do.
     */
    private int mode;
    private final int modeEdit = 0;
    private final int modeCreate = 1;
    /**
     * Text snapshots of the inputs, filled only by readInputs and empty until the first read.
     */
    String titleText = "";
    String accountText = "";
    String pwdText = "";
    String webText = "";
    String contentText = "";
    com.example.zerocloud.cloud.model.CloudFolder selectedFolder;
    public static com.example.zerocloud.cloud.model.CloudFile currentPwdEntry;
    /**
     * Entity being edited. Its getters hold the title (getFileName), folder id (getLength),
     * account (getFilePath), password (getMimeType), web (getChecksum) and content
     * (getDescription).
     */
    com.example.zerocloud.model.FileMeta pwdEntity;
    /**
     * Only ever set to true by hasChanges, so once a difference is found later calls keep
     * reporting it.
     */
    private boolean changed = false;
    Dialog saveDialog;
    private Button saveOkButton;
    private Button saveCancelButton;
    /**
     * Taken from the ask setting: 1 lets the user pick a server, 2 uses the session's items, and
     * any other value probes the servers.
     */
    int serverMode = 1;
    /**
     * False while an existing entry is only being viewed; the first tap on the add button sets it
     * true.
     */
    boolean editable = true;

    /**
     * Receives the results of the server probe started from onClick.
     */
    Handler configHandler = new PwdDetailHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwddetail);
        initViews();
    }

    /**
     * 初始化。
     */
    private void initViews() {
        // A null extra means a new entry is being created.
        pwdEntity = (FileMeta) getIntent().getSerializableExtra("entityPwd");
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        appData = UILApplication.session;
        cipherHelper = new FileManager(appData);
        settings = UILApplication.storageHelper;
        serverMode = settings.getAsk();
        folderList = new ArrayList();
        folderList.addAll(PwdManagerActivity.folders);
        // Drops the first folder of the shared list; only the remaining folders can be chosen.
        folderList.remove(0);
        // 初始化。
        titleView = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.back);
        addButton = (TextView) findViewById(R.id.pwddetail_add);
        titleEdit = (EditText) findViewById(R.id.pwddetail_title);
        folderSpinner = (Spinner) findViewById(R.id.pwddetail_spinner);
        accountEdit = (EditText) findViewById(R.id.pwddetail_account);
        pwdEdit = (EditText) findViewById(R.id.pwddetail_pwd);
        webEdit = (EditText) findViewById(R.id.pwddetail_web);
        contentEdit = (EditText) findViewById(R.id.pwddetail_content);
        // 监听。
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // 适配。
        folderAdapter = new PwdSpanAdapter(folderList, this);
        folderSpinner.setAdapter(folderAdapter);
        if (pwdEntity != null) {
            mode = modeEdit;
            editable = false;
            try {
                setEditable(editable);
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            titleView.setText("密码信息");
            // Each field is filled in its own try block, so one failing getter still leaves the
            // other fields filled.
            try {
                titleEdit.setText(pwdEntity.getFileName());
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            try {
                selectFolder(pwdEntity.getLength());
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            try {
                accountEdit.setText(pwdEntity.getFilePath());
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            try {
                pwdEdit.setText(pwdEntity.getMimeType());
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            try {
                webEdit.setText(pwdEntity.getChecksum());
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            try {
                contentEdit.setText(pwdEntity.getDescription());
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
            // Resolves each id in the entity's entry list, stored as Long, to an entry from the
            // session.
            pwdItems = new FileEntry[pwdEntity.getEntries().size()];
            for (int j = 0; j < pwdEntity.getEntries().size(); j++) {
                pwdItems[j] = appData.getEntry(((Long) pwdEntity.getEntries().get(j)).longValue());
            }
            // 长按输入框复制内容。
            titleEdit.setOnLongClickListener(new CopyTextListener(this));
            // Copy and open-link listeners are attached only when viewing an existing entry; a new
            // entry's fields get none.
            accountEdit.setOnLongClickListener(new PwdDetailCopyFirstListener(this));
            pwdEdit.setOnLongClickListener(new PwdDetailCopySecondListener(this));
            webEdit.setOnLongClickListener(new PwdDetailCopyThirdListener(this));
            webEdit.setOnClickListener(new PwdDetailOpenUrlListener(this));
            contentEdit.setOnLongClickListener(new PwdDetailCopyFourthListener(this));
        } else {
            // 添加密码。
            mode = modeCreate;
            // 文件可编辑。
            setEditable(true);
            // Without the extra, id 0 is used; if no folder has that id, the spinner keeps its
            // current selection.
            long folderId = getIntent().getLongExtra("pwdSubfolderid", 0L);
            addButton.setText("完成");
            try {
                selectFolder(folderId);
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        }
    }

    /**
     * 选择文件夹
     * @param FolderID
     *            :文件夹ID。
     */
    private void selectFolder(long FolderID) {
        // Selects the first position whose folder has this id, and leaves the selection unchanged
        // on no match. Example: folder ids [3, 7, 9] with id 7 select position 1.
        for (int i = 0; i < folderList.size(); i++) {
            if (((CloudFolder) folderList.get(i)).folderId == FolderID) {
                folderSpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.pwddetail_add:
                // In view mode the first tap only unlocks the fields and relabels the button, so
                // saving needs a second tap.
                if (!editable) {
                    setEditable(true);
                    addButton.setText("完成");
                    editable = true;
                    return;
                }
                if (mode == modeEdit) {
                    // 保存
                    if (hasChanges()) {
                        savePwd();
                    } else {
                        finish();
                    }
                } else {
                    // Blocks only when all five fields are blank, so a filled title alone passes.
                    if (isEmptyInput()) {
                        com.example.zerocloud.util2.ToastUtil.show(this,"请填写标题");
                        return;
                    }
                    // The reply arrives in onActivityResult, which saves only when the result code
                    // is 2.
                    if (serverMode == 1) {
                        Intent intent = new Intent(this, ChoiceServerActivity.class);
                        intent.putExtra("flag", 0);
                        startActivityForResult(intent, 0);
                    } else if (serverMode == 2) {
                        pwdItems = appData.loadItems();
                        savePwd();
                    } else {
                        // Probes the session's server list in the background, with results posted
                        // to configHandler.
                        loadingDialog.setProgressText("正在配置...");
                        loadingDialog.show();
                        ServerProbe.getInstance().probeServers(
                                UILApplication.session.getServerList(),
                                configHandler);
                        Log.e("random-server",
                                "use-" + System.currentTimeMillis());
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading dialog and queues PwdDetailSubmitTask on the worker, which sends the
     * rebuilt pwdEntity.
     */
    final void updatePwd() {
        loadingDialog.setProgressText("正在更新...");
        loadingDialog.show();
        worker.enqueue(new PwdDetailSubmitTask(this));
    }

    /**
     * Observer notifications are ignored here.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    private void showSaveDialog() {
        // The dialog is built on first use and then reused. Its confirm button goes to
        // PwdDetailConfigClickListener and its cancel button to PwdDetailCloseListener.
        try {
            if (saveDialog == null) {
                View localView = View.inflate(this, R.layout.dialog_save,null);
                saveDialog = new Dialog(this, R.style.FullHeightDialog);
                saveDialog.setContentView(localView);
                saveOkButton = (Button) localView.findViewById(R.id.dialog_save_ok);
                saveCancelButton = (Button) localView.findViewById(R.id.dialog_save_cancel);
                saveOkButton.setOnClickListener(new PwdDetailConfigClickListener(this));
                saveCancelButton.setOnClickListener(new PwdDetailCloseListener(this));
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        saveDialog.show();
    }

    /**
     * 取控件内部的数据。
     */
    private void readInputs() {
        // Must run before savePwd, which reads selectedFolder; hasChanges and isEmptyInput both
        // call it first on the paths in this class.
        titleText = titleEdit.getText().toString();
        // The spinner position indexes folderList, matching because the adapter shows that same
        // list.
        selectedFolder = (CloudFolder) folderList.get(folderSpinner.getSelectedItemPosition());
        accountText = accountEdit.getText().toString();
        pwdText = pwdEdit.getText().toString();
        webText = webEdit.getText().toString();
        contentText = contentEdit.getText().toString();
    }

    private void setEditable(boolean flag) {
        // Enabling sets focusable in touch mode, which on Android also makes a view focusable.
        // Disabling clears both and colours the text with hintcolor, while the web field gets
        // gp_blue_bg.
        if (flag) {
            titleEdit.setFocusable(flag);
            titleEdit.setTextColor(getResources().getColor(R.color.textgrey));
            titleEdit.setFocusableInTouchMode(flag);
            this.folderSpinner.setEnabled(flag);
            accountEdit.setFocusableInTouchMode(flag);
            accountEdit.setTextColor(getResources().getColor(R.color.textgrey));
            pwdEdit.setFocusableInTouchMode(flag);
            pwdEdit.setTextColor(getResources().getColor(R.color.textgrey));
            webEdit.setFocusableInTouchMode(flag);
            webEdit.setTextColor(getResources().getColor(R.color.textgrey));
            contentEdit.setFocusableInTouchMode(flag);
            contentEdit.setTextColor(getResources().getColor(R.color.textgrey));
        } else {
            titleEdit.setFocusable(flag);
            titleEdit.setTextColor(getResources().getColor(R.color.hintcolor));
            titleEdit.setFocusableInTouchMode(flag);
            this.folderSpinner.setEnabled(flag);
            accountEdit.setFocusable(flag);
            accountEdit.setTextColor(getResources().getColor(R.color.hintcolor));
            accountEdit.setFocusableInTouchMode(flag);
            pwdEdit.setFocusable(flag);
            pwdEdit.setTextColor(getResources().getColor(R.color.hintcolor));
            pwdEdit.setFocusableInTouchMode(flag);
            webEdit.setFocusable(flag);
            webEdit.setTextColor(getResources().getColor(R.color.gp_blue_bg));
            webEdit.setFocusableInTouchMode(flag);
            contentEdit.setFocusable(flag);
            contentEdit.setTextColor(getResources().getColor(R.color.hintcolor));
            contentEdit.setFocusableInTouchMode(flag);
        }
    }

    /**
     * 检查信息是否被修改。
     * @return 是否被修改。
     */
    private boolean hasChanges() {
        // Checks fields in order and stops at the first difference. Example: same title but
        // spinner folder 5 against getLength 3 marks a change at the folder check. A null stored
        // field never equals the text, so it counts as changed.
        readInputs();
        if (!titleText.equals(pwdEntity.getFileName())) {
            changed = true;
        } else if (selectedFolder.folderId != pwdEntity.getLength()) {
            changed = true;
        } else if (!accountText.equals(pwdEntity.getFilePath())) {
            changed = true;
        } else if (!pwdText.equals(pwdEntity.getMimeType())) {
            changed = true;
        } else if (!webText.equals(pwdEntity.getChecksum())) {
            changed = true;
        } else if (!contentText.equals(pwdEntity.getDescription())) {
            changed = true;
        }
        return changed;
    }

    /**
     * 判断信息是否为空。
     * @return 是否为空。
     */
    private boolean isEmptyInput() {
        readInputs();
        // Each field is trimmed, so whitespace-only input counts as empty. For example, a title of
        // two spaces with all else blank returns true.
        if (accountText.trim().equals("") && pwdText.trim().equals("")
                && contentText.trim().equals("")
                && webText.trim().equals("") && titleText.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 保存信息。
     */
    final void savePwd() {
        try {
            // Folder id 0 goes to createPwd. Any other id builds a new FileMeta from the snapshots
            // in constructor order (title, folder id, account, password, web, content) and submits
            // it. Any exception is only logged and nothing is queued.
            if (selectedFolder.folderId == 0L) {
                createPwd();
            } else {
                pwdEntity = new FileMeta(titleText, selectedFolder.folderId,
                        accountText, pwdText, webText, contentText);
                updatePwd();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 返回键退出。
     */
    @Override
    public void onBackPressed() {
        // A new entry with all fields blank closes at once, and otherwise the save dialog asks
        // first. An existing entry asks only when hasChanges reports a change.
        if (mode == modeCreate) {
            if (isEmptyInput()) {
                finish();
            } else {
                showSaveDialog();
            }
        } else {
            if (hasChanges()) {
                showSaveDialog();
            } else
                finish();
        }
    }

    /**
     * 回调数据。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 returning result code 2 reloads the session's items and saves; any other
        // reply leaves the screen open.
        if ((requestCode == 0) && (resultCode == 2)) {
            pwdItems = appData.loadItems();
            savePwd();
        }
    }

    private void createPwd() {
        // Shows the loading dialog and queues PwdDetailSaveTask on the worker.
        loadingDialog.setProgressText("正在创建...");
        loadingDialog.show();
        worker.enqueue(new PwdDetailSaveTask(this));
    }

}
