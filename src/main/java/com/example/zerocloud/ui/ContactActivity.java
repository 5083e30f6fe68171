/*
 * Backs up the device's contacts to cloud storage and restores a chosen cloud backup into the
 * system contacts provider, along with the screen, dialogs and popup that drive both. initView
 * builds the views and enqueues the cloud list load. The backup button opens a naming dialog
 * filled in with an unused name, and startBackup picks a server according to serverMode: through
 * ChoiceServerActivity and onActivityResult, directly, or by probing through uiHandler. Restoring
 * runs from showOverwritePopup, which stores pendingContact, to downloadBackup with mode 0 or 1.
 * restoreFromFile parses the little-endian backup file record by record and either inserts each
 * record through insertContact or merges it into a same-named local contact through mergeContact,
 * keeping counts in fields that are reported through uiHandler.
 */
package com.example.zerocloud.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.adapter.ContactAdapter;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.FileEntry;
import com.example.zerocloud.crypto.StringUtil;
import com.example.zerocloud.model.ContactRecord;
import com.example.zerocloud.model.HandleRef;
import com.example.zerocloud.model.KeyLabel;
import com.example.zerocloud.model.Marker;
import com.example.zerocloud.model.PostalAddress;
import com.example.zerocloud.model.Ticket;
import com.example.zerocloud.profile.AddressType;
import com.example.zerocloud.profile.DateType;
import com.example.zerocloud.profile.EmailType;
import com.example.zerocloud.profile.PhoneType;
import com.example.zerocloud.profile.Platform;
import com.example.zerocloud.profile.UrlType;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.task.TimedTransferTask;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.DateFormatter;
import com.example.zerocloud.util2.ServerProbe;
import com.example.zerocloud.util2.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 通讯录备份
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener,
        Observer {
    // 云端备份列表
    List<CloudFile> localContacts;
    /**
     * Server file entries. They are refreshed from cloudService.getFileEntries() right before a
     * backup starts, both after a server has been chosen in onActivityResult and in the
     * direct-backup branch of startBackup.
     */
    FileEntry[] remoteItems;
    // 本地缓存文件
    File cacheFile;
    /**
     * Preferences helper taken from UILApplication in initView. Here it is read once, to get the
     * server mode.
     */
    private PreferencesStore settings;
    // 服务器模式标志
    int serverMode = 1;
    /**
     * Texts shown in loadingDialog while a backup downloads, while servers are probed during
     * configuration, and while the cloud list loads at start-up.
     */
    public static final String PROGRESS_RESTORE_NOITCE = "正在下载...";
    public static final String PROGRESS_CONFIG_NOITCE = "正在配置...";
    public static final String PROGRESS_LOAD_NOITCE = "获取云端数据...";
    String label;

    /**
     * Resolver captured in initView. insertData goes through it, while deleteAllContacts and
     * insertContact call getContentResolver() again instead.
     */
    private ContentResolver contentResolver;
    /**
     * Generic Data table URI. Every row that mergeContact adds to an existing contact is inserted
     * here, and the MIMETYPE value of the row decides its kind.
     */
    private Uri dataUri;
    /**
     * Session object from UILApplication. It supplies the user id for candidate backup names, the
     * file entries before a backup, and the server configuration for probing.
     */
    AccountManager cloudService;
    /**
     * Used only to check the contacts-read permission in backupContacts, so that method must not
     * run before initView has set it.
     */
    PackageManager packageManager;

    /**
     * Naming dialog layout. It is inflated once in initView and attached to fullHeightDialog the
     * first time showBackupDialog runs.
     */
    private View contactDialogView;
    /**
     * Created lazily on first use and then reused, so the listeners on its clear, cancel and OK
     * controls are set only once.
     */
    Dialog fullHeightDialog;
    EditText nameEditText;
    private ImageView clearImageView;
    private Button dialogCancelButton;
    private Button dialogOkButton;
    private LinearLayout bottomLayout;
    private Button backupButton;
    TextView contactCenterText;
    ListView contactListView;
    private Button settingBackButton;
    ContactAdapter contactAdapter;
    /**
     * Restore-mode popup with overwrite, update and cancel entries. It is created focusable in
     * initView and shown by showOverwritePopup, and each of its entries routes to onClick.
     */
    private PopupWindow popupWindow;

    private final int STATE_IDLE = 0, STATE_ACTIVE = 1;

    private TextView overwriteTextView;
    private TextView updateTextView;
    private TextView cancelTextView;

    private View popView;

    /**
     * Last TimedTransferTask delivered through update. A null value passed to update leaves the
     * previous one in place.
     */
    TimedTransferTask observedState;
    // 选择服务器请求码
    private static final int MODE_RESTORE = 0;
    // 选择服务器结果码
    private static final int MODE_SWITCH = 2;
    // 读取联系人工具
    ContactReader contactQuery;
    // 选中的备份
    CloudFile pendingContact;

    /**
     * Handler built on this activity. ServerProbe reports to it and setRestoreProgress posts
     * through it, and the field initializer makes it exist before any of those calls.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new ContactHandler(this);

    /**
     * The content view is set before initView because initView looks up views with findViewById,
     * which finds nothing until the layout is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initView();
    }

    /**
     * Receives the result of the server choice launched by startBackup. Only request code
     * MODE_RESTORE together with result code MODE_SWITCH refreshes the file entries and starts the
     * backup; a cancelled or any other result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MODE_RESTORE && resultCode == MODE_SWITCH) {
            remoteItems = cloudService.getFileEntries();
            try {
                backupContacts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        // The loading dialog is shown before the list load is enqueued, and this method never
        // hides it.
        loadingDialog.setProgressText(PROGRESS_LOAD_NOITCE);
        loadingDialog.show();
        packageManager = this.getPackageManager();
        cloudService = UILApplication.session;
        contentResolver = this.getContentResolver();

        settings = UILApplication.storageHelper;
        // The stored value decides which of the three branches startBackup later takes.
        serverMode = settings.getAsk();
        // Downloads always use this one fixed path under the app temp directory. The parent
        // directories and an empty file are created up front; a failed create is only printed, and
        // the file stays absent.
        cacheFile = new File(UILApplication.tempDir + "/GPcontact.dat");
        if (! cacheFile.exists()) {
            cacheFile.getParentFile ().mkdirs();
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The popup is built once, with focusable set to true in the constructor; its three
        // entries send their clicks to this activity's onClick.
        popView = LayoutInflater.from(this).inflate(R.layout.contact_pop, null);
        popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        overwriteTextView = (TextView) popView
                .findViewById(R.id.contact_overrite);
        updateTextView = (TextView) popView.findViewById(R.id.contact_update);
        cancelTextView = (TextView) popView.findViewById(R.id.contact_cancel);
        overwriteTextView.setOnClickListener(this);
        updateTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);

        dataUri = Data.CONTENT_URI;

        contactDialogView = View.inflate(this, R.layout.dialog_contact, null);

        settingBackButton = (Button) findViewById(R.id.setting_back);
        bottomLayout = (LinearLayout) findViewById(R.id.contact_bottom);
        contactCenterText = (TextView) findViewById(R.id.contact_center);
        backupButton = (Button) findViewById(R.id.backup);
        contactListView = (ListView) findViewById(R.id.contact_listview);

        settingBackButton.setOnClickListener(this);
        backupButton.setOnClickListener(this);
        // A failure while enqueuing the list load is printed, and the rest of the screen setup
        // still runs.
        try {
            loadCloudList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The contact reader is created last. deleteAllContacts and mergeContact depend on it, so
        // they must not run before initView has finished.
        contactQuery = new ContactReader(this);
    }

    @Override
    public void onClick(View v) {
        // All three popup entries dismiss the popup before they act. The back button and the
        // backup button are handled here too.
        switch (v.getId()) {
            case R.id.setting_back :
                onBackPressed();
                break;
            case R.id.backup :
                showBackupDialog();
                break;
            // Overwrite does not download yet. It first shows the tip dialog, and only that
            // dialog's OK button downloads pendingContact, with mode 0.
            case R.id.contact_overrite :
                // 覆盖
                popupWindow.dismiss();
                try {
                    showTipDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Update skips confirmation and downloads the stored pendingContact at once, with mode
            // 1.
            case R.id.contact_update :
                // 更新
                popupWindow.dismiss();
                try {
                    downloadBackup(pendingContact,1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.contact_cancel :
                // 取消
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Confirmation dialog for overwrite restores, built the first time showTipDialog runs and
     * reused after that.
     */
    Dialog tipDialog;
    private View tipDialogView;
    private Button tipOkButton;
    private Button tipCancelButton;

    /**
     * 初始化提示对话框
     */
    private void showTipDialog() {
        // The OK listener reads pendingContact when it is clicked, not when the dialog is built,
        // so it restores whichever backup showOverwritePopup stored last.
        if (tipDialog == null) {
            tipDialog = new Dialog(this, R.style.FullHeightDialog);
            tipDialogView = View.inflate(this, R.layout.dialog_contact_tishi,
                    null);
            tipDialog.setContentView(tipDialogView);

            tipOkButton = (Button) tipDialogView
                    .findViewById(R.id.dialog_contact_ok);
            tipCancelButton = (Button) tipDialogView
                    .findViewById(R.id.dialog_contact_cancel);

            tipOkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    try {
                        // This is the only path in this class that downloads with mode 0, and it
                        // is reached only after the user confirms.
                        downloadBackup(pendingContact,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tipCancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only dismisses the dialog; pendingContact stays set until
                    // showOverwritePopup replaces it.
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 创建命名对话框，确保备份名称的唯一性
     */
    private void showBackupDialog() {
        // The dialog and its listeners are created only once. Later calls just recompute the
        // proposed name and show the dialog again.
        if (fullHeightDialog == null) {
            // 自定义Dialog样式
            fullHeightDialog = new Dialog(this, R.style.FullHeightDialog);

            fullHeightDialog.setContentView(contactDialogView);
            nameEditText = (EditText) contactDialogView
                    .findViewById(R.id.dialog_contact_edittext);
            clearImageView = (ImageView) contactDialogView
                    .findViewById(R.id.dialog_contact_clear);
            dialogCancelButton = (Button) contactDialogView
                    .findViewById(R.id.dialog_contact_cancel);
            dialogOkButton = (Button) contactDialogView
                    .findViewById(R.id.dialog_contact_ok);
            clearImageView.setOnClickListener(new ClearNameListener(this));
            dialogCancelButton.setOnClickListener(new ClearAndDismissListener(
                    this));
            dialogOkButton.setOnClickListener(new NameCheckListener(this));
        }
        // Candidate names are tried in order: i = 0 gives the bare base name, i = 1 gives the base
        // name followed by a space and (1), and so on. The first candidate equal to no backup's
        // shareCode wins. If the shareCodes are the base name and its (1) variant, the loop ends
        // at i = 2 with the (2) variant. With no backups at all, i = 0 is taken at once.
        CloudFile contact = null;
        // 云端备份判重
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            boolean nameContained = false;
            contact = new CloudFile();
            contact.userId = cloudService.getUserId();
            if (i == 0) {
                contact.name = "通讯录";
            } else {
                contact.name = "通讯录" + " " + "(" + i + ")";
            }
            // localContacts must already be filled by the list load. Each shareCode must be
            // non-null because equals is called on it.
            Iterator<CloudFile> iterator = localContacts.iterator();
            while (iterator.hasNext()) {
                CloudFile file = iterator.next();
                if (file.shareCode.equals(contact.name)) {
                    nameContained = true;
                    break;
                }
            }
            if (! nameContained)
                break;
        }
        // contact is assigned on the first pass of the loop, so this test always passes here.
        if (contact != null)
            nameEditText.setText(contact.name);
        fullHeightDialog.show();

        // 输入框自动获取焦点
        startTimer(this);
    }

    /**
     * 开始备份
     */
    final void startBackup() {
        // serverMode 1 lets the user pick a server and continues in onActivityResult. Mode 2 backs
        // up at once with the current file entries. Any other value shows the configuring text and
        // probes the configured servers, with the results going to uiHandler.
        if (serverMode == 1) {
            // 启动服务器选择
            Intent i = new Intent(this, ChoiceServerActivity.class);
            i.putExtra("flag", 0);
            startActivityForResult(i, MODE_RESTORE);
        } else if (serverMode == 2) {
            // 直接开始备份
            remoteItems = cloudService.getFileEntries();
            try {
                backupContacts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 探测可用服务器
            loadingDialog.setProgressText(PROGRESS_CONFIG_NOITCE);
            loadingDialog.show();
            ServerProbe.getInstance().probeServers(
                    UILApplication.session.getServerConfig(), uiHandler);
            Log.e("random-server", "use-" + System.currentTimeMillis());
        }
    }

    /**
     * 开始备份通讯录到云端
     */
    public void backupContacts() {
        // The permission is checked for a package name written as a literal rather than taken from
        // the running context. When it is not granted, the method only shows a toast and nothing
        // is enqueued.
        boolean isGranted = (packageManager.checkPermission(
                Manifest.permission.READ_CONTACTS, "com.example.zerocloud") == PackageManager.PERMISSION_GRANTED);
        if (! isGranted) {
            ToastUtil.show(ContactActivity.this, "请开启获取联系人权限");
        } else {
            // The progress text starts with a count of zero before the task that reads the local
            // contacts is enqueued.
            loadingDialog.setProgressText("正在备份(0)...");
            loadingDialog.show();

            worker.enqueue(new ContactLoadTask(this));
        }
    }

    /**
     * Restore counters. restoredCount counts records written as new contacts, and updatedCount
     * counts matched contacts that received at least one new row.
     */
    int restoredCount; // 已还原数
    int updatedCount; // 已更新数
    /**
     * Latest progress index and label, written by setRestoreProgress while the restore loop runs.
     */
    int restoreIndex;
    String restoreLabel;

    /**
     * Keeps the index and label in fields instead of passing them, then posts a ProgressRunnable
     * built on this activity through uiHandler, so the update runs on the handler's thread rather
     * than the caller's.
     */
    public void setRestoreProgress(int idx, String label) {
        restoreIndex = idx;
        restoreLabel = label;
        uiHandler.post(new ProgressRunnable(this));
    }

    /**
     * 下载选中的备份
     */
    public void downloadBackup(CloudFile item, int mode) {
        // 显示进度
        loadingDialog.setProgressText(PROGRESS_RESTORE_NOITCE);
        // Every download is given the same cache file path from initView, together with the chosen
        // backup and mode.
        loadingDialog.show();

        // 临时的通讯录文件
        String tempPath = cacheFile.getPath();
        worker.enqueue(new BackupTask(this, item,tempPath,mode));
    }

    /**
     * 加载备份列表
     */
    public void loadCloudList() {
        // 获取列表
        worker.enqueue(new LoadBackupListTask(this));
    }

    /**
     * 从文件名解析联系人信息
     */
    void parseContactName(CloudFile file) {
        // The name is split at the positions of '&', '#' and '.'. For example, if they sit at 3, 5
        // and 7: shareCode is characters 0 to 2, shareUrl starts at the '&' itself, characters 4
        // to 4 are parsed as the platform ordinal, and characters 6 to 6 give the priority. Each
        // part falls back on its own when parsing fails: an empty shareCode, an empty extension or
        // priority 0.
        String fn = file.name;
        int posSep = StringUtil.indexOf(fn, "&");
        int posQuote = StringUtil.indexOf(fn, "#");
        int posDot = StringUtil.indexOf(fn, ".");
        if (posSep != - 1) {
            try {
                file.shareCode = fn.substring(0, posSep);
                file.shareUrl = fn.substring(posSep);
            } catch (Exception e) {
                file.shareCode = "";
                e.printStackTrace();
            }
        }
        // 读取平台名称
        if (posQuote != - 1) {
            try {
                file.extension = Platform.fromOrdinal(
                        Integer.valueOf(fn.substring(posSep + 1, posQuote)))
                        .name();
            } catch (Exception e) {
                file.extension = "";
                e.printStackTrace();
            }
        }
        // 读取通讯录版本
        if (posDot != - 1) {
            try {
                file.priority = Integer
                        .parseInt(fn.substring(posQuote + 1, posDot));
            } catch (Exception e) {
                file.priority = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除所有联系人数据
     */
    public boolean deleteAllContacts() {
        // Deletes each raw contact through its content URI and stops at the first delete that does
        // not report exactly one row. It then returns false, and the deletions already made stay
        // in place. An empty id list returns true.
        List<Integer> rawContactIdList = contactQuery.readContactIds();

        for (int id : rawContactIdList) {
            Uri uri = ContentUris.withAppendedId(
                    RawContacts.CONTENT_URI, id);
            int successCount = this.getContentResolver().delete(uri, null,
                    null);
            if (successCount != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 插入数据到系统联系人的各表中
     */
    private Uri insertData(Uri uri, ContentValues values) {
        // Returns the URI of the inserted row from the resolver; mergeContact does not use it.
        return contentResolver.insert(uri, values);
    }

    /**
     * Reads a backup file: one leading byte, a little-endian int record count, then for each
     * record the name, company, department, lists of phones, emails, websites, addresses, events
     * and groups, a photo and a note. Strings are stored as a little-endian short length followed
     * by that many UTF-8 bytes, and lists as a short count followed by their items. type 0 inserts
     * every record as a new contact; any other type merges it by name.
     */
    void restoreFromFile(File file, int type) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        LittleEndianInputStream rs = new LittleEndianInputStream(inputStream);
        try {
            long fileSize = file.length();
            // The first byte is consumed without being checked.
            rs.read();
            int count = rs.readIntLE();
            // Each record takes at least one byte, so the count can never exceed the file length.
            // A negative or larger value stops the restore before anything is written.
            if (count < 0 || count > fileSize) {
                throw new IOException("Invalid contact count: " + count);
            }
            for (int i = 0; i < count; i++) {
                String name, company, department;
                // Name, company and department each have their own catch. A failed read sets that
                // field to an empty string, and parsing goes on from wherever the stream stopped.
                try {
                    int nameLen = rs.readShortLE();
                    byte[] bytes;
                    if (nameLen != 0) {
                        bytes = rs.readBytes(nameLen);
                        name = new String(bytes, "UTF-8");
                    } else {
                        name = "";
                    }
                } catch (Exception e) {
                    name = "";
                    e.printStackTrace();
                }
                // 读取公司
                try {
                    int companyLen = rs.readShortLE();
                    byte[] bytes;
                    if (companyLen != 0) {
                        bytes = rs.readBytes(companyLen);
                        company = new String(bytes, "UTF-8");
                    } else {
                        company = "";
                    }
                } catch (Exception e) {
                    company = "";
                    e.printStackTrace();
                }
                // 读取部门
                try {
                    int departmentLen = rs.readShortLE();
                    byte[] bytes;
                    if (departmentLen != 0) {
                        bytes = rs.readBytes(departmentLen);
                        department = new String(bytes, "UTF-8");
                    } else {
                        department = "";
                    }
                } catch (Exception e) {
                    department = "";
                    e.printStackTrace();
                }
                // 读取电话列表
                int len = rs.readShortLE();
                List<HandleRef> phoneNumbers = new ArrayList<HandleRef>();
                String phoneType, phoneNumber;
                for (int p = 0; p < len; p++) {
                    // 电话类型
                    int phoneTypeLen = rs.readShortLE();
                    // An empty phone type becomes the string GPPMobile before
                    // PhoneType.fromString, and an empty number becomes null rather than an empty
                    // string.
                    if (phoneTypeLen != 0) {
                        phoneType = new String(rs.readBytes(phoneTypeLen), "UTF-8");
                    } else {
                        phoneType = "GPPMobile";
                    }
                    // 电话号码
                    try {
                        int phoneLen = rs.readShortLE();
                        byte[] bytes;
                        if (phoneLen != 0) {
                            bytes = rs.readBytes(phoneLen);
                            phoneNumber = new String(bytes, "UTF-8");
                        } else {
                            phoneNumber = null;
                        }
                    } catch (Exception e) {
                        phoneNumber = null;
                        e.printStackTrace();
                    }
                    phoneNumbers.add(new HandleRef(PhoneType
                            .fromString(phoneType), phoneNumber));
                }
                // Email
                String emailAddr, emailType;
                len = rs.readShortLE();
                List<KeyLabel> emails = new ArrayList<KeyLabel>();
                for (int p = 0; p < len; p++) {
                    // 邮箱类型
                    int emailTypeLen = rs.readShortLE();
                    // An empty email type becomes an empty string and an empty address becomes
                    // null; both are passed as they are to EmailType.fromString and KeyLabel.
                    if (emailTypeLen != 0) {
                        emailType = new String(rs.readBytes(emailTypeLen), "UTF-8");
                    } else {
                        emailType = "";
                    }
                    // 邮箱地址
                    try {
                        int emailLen = rs.readShortLE();
                        byte[] bytes;
                        if (emailLen != 0) {
                            bytes = rs.readBytes(emailLen);
                            emailAddr = new String(bytes, "UTF-8");
                        } else {
                            emailAddr = null;
                        }
                    } catch (Exception e) {
                        emailAddr = null;
                        e.printStackTrace();
                    }
                    emails.add(new KeyLabel(EmailType.fromString(emailType),
                            emailAddr));
                }
                // Web
                String webAddr, webType;
                len = rs.readShortLE();
                List<Marker> webs = new ArrayList<Marker>();
                for (int p = 0; p < len; p++) {
                    // 网址类型
                    int webTypeLen = rs.readShortLE();
                    // Websites follow the same pattern: an empty type becomes an empty string for
                    // UrlType.fromString, and an empty URL becomes null.
                    if (webTypeLen != 0) {
                        webType = new String(rs.readBytes(webTypeLen), "UTF-8");
                    } else {
                        webType = "";
                    }
                    // 网址
                    try {
                        int webLen = rs.readShortLE();
                        byte[] bytes;
                        if (webLen != 0) {
                            bytes = rs.readBytes(webLen);
                            webAddr = new String(bytes, "UTF-8");
                        } else {
                            webAddr = null;
                        }
                    } catch (Exception e) {
                        webAddr = null;
                        e.printStackTrace();
                    }
                    webs.add(new Marker(UrlType.fromString(webType), webAddr));
                }
                // Addr
                String addrType, pos, country, area, street, city;
                len = rs.readShortLE();
                List<PostalAddress> addrs = new ArrayList<PostalAddress>();
                for (int p = 0; p < len; p++) {
                    // All five address parts are reset to null for each item. A part with zero
                    // length or a failed read therefore stays null instead of carrying over from
                    // the previous address.
                    country = area = street = city = pos = null;
                    // 地址类型
                    int addrTypeLen = rs.readShortLE();
                    // Unlike the other types, the address type has no zero-length branch and
                    // always goes through readBytes.
                    addrType = new String(rs.readBytes(addrTypeLen), "UTF-8");
                    // 国家
                    try {
                        int countryLen = rs.readShortLE();
                        byte[] bytes;
                        if (countryLen != 0) {
                            bytes = rs.readBytes(countryLen);
                            country = new String(bytes, "UTF-8");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 省份
                    try {
                        int areaLen = rs.readShortLE();
                        byte[] bytes;
                        if (areaLen != 0) {
                            bytes = rs.readBytes(areaLen);
                            area = new String(bytes, "UTF-8");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 街道
                    try {
                        int streetLen = rs.readShortLE();
                        byte[] bytes;
                        if (streetLen != 0) {
                            bytes = rs.readBytes(streetLen);
                            street = new String(bytes, "UTF-8");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 城市
                    try {
                        int cityLen = rs.readShortLE();
                        byte[] bytes;
                        if (cityLen != 0) {
                            bytes = rs.readBytes(cityLen);
                            city = new String(bytes, "UTF-8");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 邮编
                    try {
                        int addrLen = rs.readShortLE();
                        byte[] bytes;
                        if (addrLen != 0) {
                            bytes = rs.readBytes(addrLen);
                            pos = new String(bytes, "UTF-8");
                        } else {
                            pos = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The parts are read in the order country, region, street, city, postcode, but
                    // PostalAddress takes the postcode first, then the type, country, region,
                    // street and city.
                    addrs.add(new PostalAddress(pos, AddressType
                            .fromString(addrType), country, area, street, city));
                }
                len = rs.readShortLE();
                List<Ticket> events = new ArrayList<Ticket>();
                for (int p = 0; p < len; p++) {
                    // 日程类型 字符串表示
                    int eventTypeLen = rs.readShortLE();
                    String eventType = "";
                    if (eventTypeLen != 0) {
                        eventType = new String(rs.readBytes(eventTypeLen), "UTF-8");
                    }
                    // 时间戳 表示的是秒，故需要首先乘1000
                    long time = rs.readLongLE();
                    events.add(new Ticket(time * 1000L, DateType
                            .fromString(eventType)));
                }
                // 群组，读取后不使用
                len = rs.readShortLE();
                // groups is never filled and is not passed to ContactRecord; the loop only moves
                // the stream past the id and name strings.
                List<String> groups = new ArrayList<String>();
                for (int p = 0; p < len; p++) {
                    int groupIdLen = rs.readShortLE();
                    if (groupIdLen != 0) {
                        new String(rs.readBytes(groupIdLen), "UTF-8");
                    }
                    try {
                        int groupNameLen = rs.readShortLE();
                        if (groupNameLen != 0) {
                            new String(rs.readBytes(groupNameLen), "UTF-8");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 读取头像
                int photoLen = rs.readIntLE();
                if (photoLen < 0 || photoLen > fileSize) {
                    throw new IOException("Invalid photo length: " + photoLen);
                }
                byte[] photo = null;
                if (photoLen != 0) {
                    photo = rs.readBytes(photoLen);
                }
                // 读取note
                String noteText = "";
                // The note has no catch of its own, so a failure here ends the restore through the
                // outer catch.
                int noteLen = rs.readShortLE();
                byte[] bytes;
                if (noteLen != 0) {
                    bytes = rs.readBytes(noteLen);
                    noteText = new String(bytes, "UTF-8");
                }
                ContactRecord currentContact = new ContactRecord(name,
                        company, department, phoneNumbers, emails, webs,
                        addrs, events, photo, noteText);
                // 覆盖方式
                if (type == 0) {
                    try {
                        insertContact(currentContact);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    restoredCount ++;
                    setRestoreProgress(restoredCount, "还原");
                } else {
                    // 更新方式
                    try {
                        mergeContact(currentContact);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setRestoreProgress(i + 1, "还原");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observer callback. A non-null value is cast to TimedTransferTask, so any other type throws
     * ClassCastException here.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null)
            observedState = (TimedTransferTask) data;
    }

    /**
     * Shared across mergeContact calls: existingContacts caches the device contacts for the whole
     * restore, and matchedContact holds the most recent name match.
     */
    List<ContactRecord> existingContacts;
    ContactRecord matchedContact;
    /**
     * The match flags are fields, not locals. Each one is reset to false right after it is used,
     * found after a name match and the per-kind flags in their else branches, so the next
     * comparison starts from false.
     */
    private boolean found = false;
    private boolean nameMatched = false;
    private boolean emailMatched = false;
    private boolean websiteMatched = false;
    private boolean addressMatched = false;
    private boolean eventMatched = false;
    private boolean anyChanged = false;

    /**
     * 更新方式恢复联系人
     *
     */
    private void mergeContact(ContactRecord remoteContact) {
        // The local list is read once and kept for later calls in the same restore. Contacts
        // inserted during this restore are not added to it, so two backup records with the same
        // new name are both inserted.
        if (existingContacts == null)
            existingContacts = contactQuery.readContacts(1);
        // localId stays 0 unless a name match supplies the local contact's id.
        int localId = 0;

        // An empty device list skips matching and inserts the record directly. In that case
        // restoredCount rises only if insertContact returned without throwing.
        if (existingContacts.size() != 0) {
            Iterator<ContactRecord> iterator = existingContacts.iterator();
            while (iterator.hasNext()) {
                ContactRecord localContact = iterator.next();
                // Names are compared exactly with equals, and the first local contact with the
                // same name is taken. A null backup name throws here, and the exception reaches
                // the caller's catch.
                if (remoteContact.getName().equals(localContact.getName())) {
                    matchedContact = localContact;
                    found = true;
                    break;
                }
            }
            // 联系人已存在
            if (found) {
                List<ContactRecord> list = new ArrayList<ContactRecord>();
                // The local record's getId() is used as RAW_CONTACT_ID for every new Data row
                // below, so it must be a raw contact id.
                localId = matchedContact.getId();
                Log.e("联系人id存在", " " + localId);
                found = false;

                // 存在则更新原联系人
                anyChanged = false;
                ContentValues values = new ContentValues();
                // 更新电话号码
                for (HandleRef remotePhone : remoteContact.getPhones()) {
                    // 遍历查找已有电话号码
                    for (HandleRef localPhone : matchedContact.getPhones()) {
                        if (remotePhone.getNumber().equals(
                                localPhone.getNumber())) {
                            nameMatched = true;
                            break;
                        }
                    }
                    // 不存在则插入手机联系人列表
                    if (! nameMatched) {
                        try {
                            anyChanged = true;
                            // One ContentValues is reused for every insert, so it is cleared first
                            // to drop the columns of the previous row.
                            values.clear();
                            values.put(
                                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    localId);
                            // StructuredName.MIMETYPE names the same Data mimetype column as the
                            // MIMETYPE constants of the other kinds, so the kind of the row comes
                            // from the value, here the phone item type.
                            values.put(
                                    StructuredName.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            values.put(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    remotePhone.getNumber());
                            values.put(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    remotePhone.getType().getValue());
                            insertData(dataUri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        nameMatched = false;
                    }
                }
                // 更新Email
                for (KeyLabel remoteEmail : remoteContact.getEmails()) {
                    for (KeyLabel localEmail : matchedContact.getEmails()) {
                        if (remoteEmail.getAddress().equals(
                                localEmail.getAddress())) {
                            emailMatched = true;
                            break;
                        }
                    }
                    // 不存在则插入手机联系人列表
                    if (! emailMatched) {
                        try {
                            anyChanged = true;
                            values.clear();
                            values.put(
                                    ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                                    localId);
                            values.put(
                                    StructuredName.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            values.put(ContactsContract.CommonDataKinds.Email.DATA,
                                    remoteEmail.getAddress());
                            values.put(ContactsContract.CommonDataKinds.Email.TYPE,
                                    remoteEmail.getType().getValue());
                            insertData(dataUri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        emailMatched = false;
                    }
                }
                // 更新website
                for (Marker remoteWebsite : remoteContact.getWebsites()) {
                    for (Marker localWebsite : matchedContact.getWebsites()) {
                        if (remoteWebsite.getUrl().equals(
                                localWebsite.getUrl())) {
                            websiteMatched = true;
                            break;
                        }
                    }
                    // 不存在则插入手机联系人列表
                    if (! websiteMatched) {
                        try {
                            anyChanged = true;
                            values.clear();
                            values.put(
                                    ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
                                    localId);
                            values.put(
                                    StructuredName.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                            values.put(ContactsContract.CommonDataKinds.Website.TYPE,
                                    remoteWebsite.getType().getValue());
                            values.put(
                                    ContactsContract.CommonDataKinds.Website.URL,
                                    remoteWebsite.getUrl());
                            insertData(dataUri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }  else {
                        websiteMatched = false;
                    }
                }
                // 地址
                for (PostalAddress remoteAddr : remoteContact.getAddresses()) {
                    for (PostalAddress localAddr : matchedContact.getAddresses()) {
                        // Null parts of the backup address become empty strings before comparing.
                        // An address matches only when all five parts equal the local ones, so a
                        // missing backup part matches only an empty local part.
                        String contry=remoteAddr.getCountry();
                        String region=remoteAddr.getRegion();
                        String city=remoteAddr.getCity();
                        String street=remoteAddr.getStreet();
                        String poBox=remoteAddr.getPostcode();
                        if (contry==null){
                            contry="";
                        }
                        if (region==null){
                            region="";
                        }
                        if (city==null){
                            city="";
                        }
                        if (street==null){
                            street="";
                        }
                        if (poBox==null){
                            poBox="";
                        }
                        if (contry.equals(localAddr
                                .getCountry()) &&
                                region.equals(localAddr
                                        .getRegion()) &&
                                city.equals(localAddr
                                        .getCity()) &&
                                street.equals(localAddr
                                        .getStreet()) &&
                                poBox.equals(localAddr
                                        .getPostcode())) {
                            addressMatched = true;
                            break;
                        }
                    }
                    // 不存在则插入手机联系人列表
                    if (! addressMatched) {
                        try {
                            anyChanged = true;
                            values.clear();
                            values.put(
                                    ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID,
                                    localId);
                            values.put(
                                    ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
                            // The inserted row takes the backup's original values, so parts that
                            // were null stay null here rather than becoming the empty strings used
                            // for comparison.
                            values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                                    remoteAddr.getCountry());
                            values.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                                    remoteAddr.getRegion());
                            values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                                    remoteAddr.getCity());
                            values.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                                    remoteAddr.getStreet());
                            values.put(
                                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                                    remoteAddr.getPostcode());
                            values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                                    remoteAddr.getType().getValue());
                            insertData(dataUri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }  else {
                        addressMatched = false;
                    }
                }
                // 日程
                for (Ticket remoteEvent : remoteContact.getEvents()) {
                    for (Ticket localEvent : matchedContact.getEvents()) {
                        // Events match by millisecond time alone and the event type is not
                        // compared, so two events of different types at the same instant count as
                        // a match.
                        if (remoteEvent.getTime() == localEvent.getTime()
                                ) {
                            eventMatched = true;
                            break;
                        }
                    }
                    // 不存在则插入手机联系人列表
                    if (! eventMatched) {
                        try {
                            anyChanged = true;
                            values.clear();
                            values.put(
                                    ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID,
                                    localId);
                            values.put(
                                    ContactsContract.CommonDataKinds.Event.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
                            // START_DATE receives the string that DateFormatter.format returns for
                            // the millisecond time, the same conversion insertContact uses.
                            values.put(ContactsContract.CommonDataKinds.Event.START_DATE,
                                    DateFormatter.format(
                                            remoteEvent.getTime()));
                            values.put(ContactsContract.CommonDataKinds.Event.TYPE,
                                    remoteEvent.getType().getValue());
                            insertData(dataUri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }  else {
                        eventMatched = false;
                    }
                }
                // 备注
                if (remoteContact.getNote() != null &&
                        ! "".equals(remoteContact.getNote())) {
                    if ("".equals(matchedContact.getNote())
                            || matchedContact.getNote() == null) {
                        try {
                            anyChanged = true;
                            values.clear();
                            values.put(
                                    ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID,
                                    localId);
                            values.put(
                                    ContactsContract.CommonDataKinds.Note.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
                            values.put(ContactsContract.CommonDataKinds.Note.NOTE,
                                    remoteContact.getNote());
                            insertData(dataUri, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // updatedCount rises at most once per matched contact, however many rows were
                // added to it.
                if (anyChanged)
                    updatedCount ++;
            } else {
                // 不存在，先创建
                restoredCount ++;
                try {
                    insertContact(remoteContact);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                insertContact(remoteContact);
                restoredCount ++;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示恢复方式弹出框
     */
    public void showOverwritePopup(CloudFile contact) {
        // Stores the backup so that the later overwrite or update choice, in onClick or in the tip
        // dialog, restores this one. The popup is then shown at the bottom of the window, anchored
        // on bottomLayout.
        pendingContact = contact;
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#b0000000")));
        popupWindow.showAtLocation(bottomLayout, android.view.Gravity.BOTTOM,
                0, 0);
        // Animation, outside touch and focus are set after showAtLocation, and update() applies
        // them to the popup window that is already showing.
        popupWindow.setAnimationStyle(R.style.app_pop);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
    }

    /**
     * 插入新联系人
     */
    private void insertContact(ContactRecord contact)
            throws OperationApplicationException, RemoteException {
        // Builds one batch and applies it in a single applyBatch call: first a raw contact row,
        // then Data rows that each take their RAW_CONTACT_ID by back reference to that first
        // operation. RemoteException and OperationApplicationException from the batch reach the
        // caller.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Read while the list is still empty, so it is 0, the index of the raw contact insert that
        // every back reference points to.
        int rawContactInsertIndex = operations.size();
        // The account type and name are set to null explicitly. Next, the name goes in as
        // DISPLAY_NAME, and the organization row stores the department in its TITLE column.
        operations
                .add(ContentProviderOperation
                        .newInsert(RawContacts.CONTENT_URI)
                        .withValue(
                                ContactsContract.RawContacts.ACCOUNT_TYPE,
                                null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME,
                                null).build());

        // 添加姓名
        operations.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(Phone.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contact.getName())
                .build());

        // 添加公司和部门
        operations
                .add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
                                contact.getCompany())
                        .withValue(
                                ContactsContract.CommonDataKinds.Organization.TITLE,
                                contact.getDepartment()).build());

        // 添加电话号码
        for (HandleRef phone : contact.getPhones()) {
            // Each item is added in its own try, so an item whose build throws, such as one whose
            // getType() is null, is left out while the rest of the contact is kept.
            try {
                operations
                        .add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(Phone.NUMBER, phone.getNumber())
                                .withValue(Phone.TYPE, phone.getType().getValue())
                                .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 添加Email
        for (KeyLabel email : contact.getEmails()) {
            try {
                operations
                        .add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                .withValue(Email.DATA, email.getAddress())
                                .withValue(Email.TYPE, email.getType().getValue())
                                .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 添加网站
        for (Marker website : contact.getWebsites()) {
            try {
                operations
                        .add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                .withValue(Website.URL, website.getUrl())
                                .withValue(Website.TYPE, website.getType().getValue())
                                .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 地址
        for (PostalAddress address : contact.getAddresses()) {
            // Address parts go in exactly as parsed, so parts that were empty in the file are
            // written as null values.
            try {
                operations
                        .add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(StructuredPostal.COUNTRY,
                                        address.getCountry())
                                .withValue(StructuredPostal.REGION,
                                        address.getRegion())
                                .withValue(StructuredPostal.CITY,
                                        address.getCity())
                                .withValue(StructuredPostal.STREET,
                                        address.getStreet())
                                .withValue(StructuredPostal.POSTCODE,
                                        address.getPostcode())
                                .withValue(StructuredPostal.TYPE,
                                        address.getType().getValue())
                                .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 日程
        for (Ticket evt : contact.getEvents()) {
            // Event times go through DateFormatter.format from milliseconds, the same way as on
            // the merge path.
            try {
                operations
                        .add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(
                                        ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                                .withValue(Event.START_DATE,
                                        DateFormatter.format(evt.getTime()))
                                .withValue(Event.TYPE, evt.getType().getValue())
                                .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 插入头像
        try {
            // The photo row and the note row are added for every contact, even when the photo is
            // null or the note is an empty string.
            operations
                    .add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                            .withValue(Photo.PHOTO, contact.getPhoto())
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 插入备注
        try {
            operations
                    .add(ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(Phone.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(
                                    ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                            .withValue(Note.NOTE, contact.getNote())
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 批量应用添加联系人的操作
        this.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                operations);
    }
}
