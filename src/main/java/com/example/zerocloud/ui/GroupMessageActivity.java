/*
 * Shows the signed-in user's group notifications. On creation it reads that user's rows from the
 * GPmessage table, newest first, into FileEntry objects. Each entry is then turned into a display
 * record whose class depends on its message type, and the resulting list is bound to the list view
 * through a GroupMessageAdapter. Row click and long-click handling lives in listener objects built
 * with this activity. The package and public methods here open the detail or apply screens, show
 * the delete dialog or queue a send task. Both child screens use request code 0, so returning from
 * either redraws the list.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.GroupMessageAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.filesystem.FileEntry;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.packet.LongOnlyPacket;
import com.example.zerocloud.profile.MessageType;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.DigestRecord;
import com.example.zerocloud.core.message.DissolvedRecord;
import com.example.zerocloud.core.message.RefusedRecord;
import com.example.zerocloud.core.message.ExitRecord;
import com.example.zerocloud.core.message.ReleaseRecord;
import com.example.zerocloud.core.model.NamedEntry;
import com.example.zerocloud.core.model.PacketRecord;
import com.example.zerocloud.core.model.PriorityRecord;
import com.example.zerocloud.core.model.SizedPayload;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupMessageActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in initViews to the most recently created activity, so code outside this class can reach
	 * the live screen through it.
	 */
	public static GroupMessageActivity instance;
	private Button backButton;
	private ListView messageListView;
	AccountManager accountManager;
	/**
	 * Group-id packet built by requestGroupInfo; it is assigned just before the send task is
	 * enqueued.
	 */
	LongOnlyPacket pendingRequest;
	int selectedPosition = -1;
	private View dialogView;
	/**
	 * Built at field initialisation with this activity as its argument, before onCreate runs.
	 */
	Handler handler = new MessageHandler(GroupMessageActivity.this);
	Dialog deleteDialog;
	DatabaseHelper dbHelper;
	GroupMessageAdapter adapter;
	/**
	 * 消息的数据
	 */
	public static List messages;
	/**
     * 消息数据
     */
    List rawMessages;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Cipher from the session's user info; it is passed to convertMessages and reloaded from the
	 * session at the start of each queryMessages call.
	 */
	private AesCipher userInfo;
	BaseRecord currentMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupmessage);
		initViews();
		loadMessages();
	}

	/**
	 * Also inflates the delete dialog's layout once, so that showDeleteDialog can reuse the same
	 * view instead of inflating a new one each time.
	 */
	private void initViews() {
		accountManager = UILApplication.session;
		userInfo = accountManager.getUserInfo().cipher;
		dbHelper = DatabaseHelper
				.getInstance(GroupMessageActivity.this);
		instance = GroupMessageActivity.this;
		dialogView = View.inflate(GroupMessageActivity.this,
				R.layout.dialog_delete, null);
		// Replaces the shared static list with an empty one, so any failure in loadMessages still
		// leaves the adapter a non-null list to show.
		messages = new ArrayList();
		rawMessages =  new ArrayList();
		backButton = (Button) findViewById(R.id.groupmessage_back);
		messageListView = (ListView) findViewById(R.id.groupmessage_listview);
		messageListView.setOnItemClickListener(new MessageItemClickListener(
				GroupMessageActivity.this));
		messageListView
				.setOnItemLongClickListener(new MessageItemLongClickListener(
						GroupMessageActivity.this));
		backButton.setOnClickListener(this);
	}

	/**
	 * The entry travels under the key "sysInfo", which GroupMessageItemActivity reads back;
	 * request code 0 makes onActivityResult redraw the list on return.
	 */
	void openSystemInfoDetail(NamedEntry info) {
		Intent intent = new Intent(GroupMessageActivity.this, GroupMessageItemActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sysInfo", info);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
		slideTransition();
	}

	/**
	 * The send task is built with only this activity, while the group id is held in
	 * pendingRequest, which is set first.
	 */
	void requestGroupInfo(long groupId) {
		pendingRequest = new LongOnlyPacket(groupId);
		worker.enqueue(new SendReceiptTask(
				GroupMessageActivity.this));
	}

	/**
	 * A conversion failure is printed and ignored; the adapter is still created. If
	 * convertMessages throws, messages keeps its previous value, which on first load is the empty
	 * list from initViews, so the screen shows nothing rather than a partial list.
	 */
	private void loadMessages() {
		try {
			rawMessages = queryMessages();
			// messages is reassigned before the adapter is created, so the adapter holds this new
			// list object.
			messages = convertMessages(rawMessages, userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new GroupMessageAdapter(GroupMessageActivity.this,
				messages);
		messageListView.setAdapter(adapter);
	}

	/**
	 * Only redraws from the list object the adapter already holds; it does not re-read the
	 * database, so rows added or removed there do not appear until loadMessages runs again.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * The record is sent under "msg" and its list index under "msgPosition", so the apply screen
	 * can refer back to the same row; request code 0 triggers a refresh on return.
	 */
	public void openApply(BaseRecord message, final int position) {
		Intent intent = new Intent(GroupMessageActivity.this,
				ApplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("msg", message);
		intent.putExtras(bundle);
		intent.putExtra("msgPosition", position);
		startActivityForResult(intent, 0);
		slideTransition();
	}

	public void showDeleteDialog() {
		// The dialog is built and its buttons are wired only on first use. Later calls just show
		// it again, so dialogView is never attached to a second dialog.
		if (deleteDialog == null) {
			deleteDialog = new Dialog(GroupMessageActivity.this,
					R.style.FullHeightDialog);
			deleteDialog.setContentView(dialogView);
			okButton = (Button) dialogView.findViewById(R.id.dialog_delete_ok);
			cancelButton = (Button) dialogView
					.findViewById(R.id.dialog_delete_cancel);
			okButton.setOnClickListener(new DeleteMessageClickListener(
					GroupMessageActivity.this));
			cancelButton.setOnClickListener(new CancelClickListener2(
					GroupMessageActivity.this));
		}
		deleteDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so the list is redrawn even when the child screen was cancelled.
		if (requestCode == 0) {
			refreshList();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; finishing returns to the previous
		// screen.
		switch (v.getId()) {
		case R.id.groupmessage_back:
			GroupMessageActivity.this.finish();
			break;
		}
	}
	   /*
     * 从数据库里面读取消息,根据记录的存在的时间排序
     */
	public List queryMessages() {
    	// The cipher is reloaded here as well as in initViews, so it reflects the session's user
    	// at query time.
    	userInfo = UILApplication.session.getUserInfo().cipher;
        List msgs = new ArrayList();
        // Every open is matched by the closeDatabase call in the finally block, including when the
        // query or a column read throws.
        SQLiteDatabase db = dbHelper.openDatabase();
        Cursor cursor = null;
        try {
                // The numeric user id is joined into the SQL text. Sorting by messageTime
                // descending puts the newest notification first in the returned list.
                cursor = db.rawQuery("select * from GPmessage where userId = "
                                + accountManager.getCurrentUser().id
                                + " order by messageTime desc",
                                null);
                // 个人信息
                int userId_index = cursor.getColumnIndex("userId");
                // getColumnIndex returns -1 for a missing column; reading with -1 throws, and the
                // catch below then returns whatever rows were already collected.
                int userName_index = cursor.getColumnIndex("userName");
                // 信息
                int groupId_index = cursor.getColumnIndex("groupId");
                int groupName_index = cursor.getColumnIndex("groupName");
                int messageType_index = cursor.getColumnIndex("messageType");
                int messageTime_index = cursor.getColumnIndex("messageTime");
                int messageId_index = cursor.getColumnIndex("messageId");
                int messageUserId_index = cursor.getColumnIndex("messageUserId");
                int messageTitle_index = cursor.getColumnIndex("messageTitle");
                int messageNeedDeal_index = cursor.getColumnIndex("messageNeedDeal");
                int messageDataLen_index = cursor.getColumnIndex("messageDataLen");
                int messageData_index = cursor.getColumnIndex("messageData");
                while (cursor.moveToNext()) {
                	// 个人信息
                    long userId = cursor.getLong(userId_index);
                    String userName = cursor.getString(userName_index);
                    // 信息
                    long groupId = cursor.getLong(groupId_index);
                    String groupName = cursor.getString(groupName_index);
                    // The stored integer is mapped back to a MessageType through fromOrdinal.
                    MessageType messageType = MessageType.fromOrdinal(cursor.getInt(messageType_index));
                    // messageTime is stored as milliseconds since the epoch and rebuilt into a
                    // Date here.
                    Date messageTime = new Date(cursor.getLong(messageTime_index));
                    long messageId = cursor.getLong(messageId_index);
                    long messageUserId = cursor.getLong(messageUserId_index);
                    String messageTitle = cursor.getString(messageTitle_index);
                    int messageNeedDeal = cursor.getInt(messageNeedDeal_index);
                    byte[] messageData = cursor.getBlob(messageData_index);
                    // The blob and its recorded length are read separately and both passed on; the
                    // length column is not checked against the blob size.
                    int messageDataLen = cursor.getInt(messageDataLen_index);

                    // Argument order in this constructor call fixes which FileEntry getters later
                    // return each column, and convertMessages depends on that mapping.
                    FileEntry msg = new FileEntry(messageTitle, userId, userName,
                    		groupName,
                                    groupId, messageType, messageTime, messageData, messageDataLen, messageId, messageUserId, messageNeedDeal);
                    msgs.add(msg);
                }
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                if (cursor != null) {
                        cursor.close();

                }
                dbHelper.closeDatabase();
        }
        return msgs;
    }
    
    /*
     * 将读取出来的消息转化为页面展示用的消息类型
     */
    public List convertMessages(List rawMessages, AesCipher userInfo) throws UnsupportedEncodingException {
            // A null input gives an empty result instead of an exception.
            List messages = new ArrayList();
            if (rawMessages != null) {

                    // The raw list is cast without checking, so an element that is not a FileEntry
                    // throws ClassCastException out of this method and loses the whole conversion.
                    for (FileEntry raw : (List<FileEntry>) rawMessages) {
                            // Switching on an enum throws NullPointerException when getAccess
                            // returns null. Types with no case fall to default and are left out of
                            // the result.
                            switch (raw.getAccess()) {
                            case IntoGroupApply:// 请求加入某一组
                                    PriorityRecord applyMessage = new PriorityRecord();
                                    applyMessage.setRevision(raw.getRevision());
                                    applyMessage.setUserName(raw.getName());
                                    applyMessage.setTotalSize(raw.getSize());
                                    applyMessage.setPath(raw.getPath());
                                    applyMessage.setAccess(raw.getAccess());
                                    applyMessage.setModifiedTime(raw.getModifiedTime());
                                    applyMessage.setCategory(raw.getLinkTarget());
                                    // For join requests the status value is stored as the record's
                                    // priority and the content bytes as its signature.
                                    applyMessage.setPriority(raw.getStatus());
                                    applyMessage.setSignature(raw.getContent());
                                    applyMessage.setCount(raw.getChildCount());
                                    messages.add(applyMessage);
                                    break;
                            case GroupDissolved:
                            	DissolvedRecord groupDissolvedMessage = new DissolvedRecord();
                            	groupDissolvedMessage.setRevision(raw.getRevision());
                            	groupDissolvedMessage.setUserName(raw.getName());
                            	groupDissolvedMessage.setTotalSize(raw.getSize());
                            	groupDissolvedMessage.setPath(raw.getPath());
                            	groupDissolvedMessage.setAccess(raw.getAccess());
                            	groupDissolvedMessage.setModifiedTime(raw.getModifiedTime());
                            	groupDissolvedMessage.setCategory(raw.getLinkTarget());
                            	groupDissolvedMessage.setContent(raw.getContent());
                            	groupDissolvedMessage.setStatus(raw.getStatus());
                            	groupDissolvedMessage.setCount(raw.getChildCount());
                            	messages.add(groupDissolvedMessage);
                            	break;
                            case IntoGroupPass:// 你成功加入某一组
                                    DigestRecord passMessage = new DigestRecord();
                                    passMessage.setRevision(raw.getRevision());
                                    passMessage.setUserName(raw.getName());
                                    passMessage.setTotalSize(raw.getSize());
                                    passMessage.setPath(raw.getPath());
                                    passMessage.setAccess(raw.getAccess());
                                    passMessage.setCount(raw.getChildCount());
                                    passMessage.setModifiedTime(raw.getModifiedTime());
                                    passMessage.setCategory(raw.getLinkTarget());
                                    passMessage.setContent(raw.getContent());
                                    passMessage.setStatus(raw.getStatus());
                                    messages.add(passMessage);
                                    break;
                            case IntoGroupRefused:// 你被拒加入某一组
                                    RefusedRecord refuseMessage = new RefusedRecord();
                                    refuseMessage.setRevision(raw.getRevision());
                                    refuseMessage.setUserName(raw.getName());
                                    refuseMessage.setTotalSize(raw.getSize());
                                    refuseMessage.setPath(raw.getPath());
                                    refuseMessage.setAccess(raw.getAccess());
                                    refuseMessage.setModifiedTime(raw.getModifiedTime());
                                    refuseMessage.setCategory(raw.getLinkTarget());
                                    refuseMessage.setContent(raw.getContent());
                                    refuseMessage.setStatus(raw.getStatus());
                                    refuseMessage.setCount(raw.getChildCount());
                                    messages.add(refuseMessage);
                                    break;
                            case GroupFileDelete:// 组文件删除
                                    SizedPayload redByRecordManagerMessage = new SizedPayload();
                                    redByRecordManagerMessage.setRevision(raw.getRevision());
                                    redByRecordManagerMessage.setUserName(raw.getName());
                                    redByRecordManagerMessage.setTotalSize(raw.getSize());
                                    redByRecordManagerMessage.setPath(raw.getPath());
                                    redByRecordManagerMessage.setAccess(raw.getAccess());
                                    // The file-delete payload is built by the account manager from
                                    // the raw size, content and status.
                                    redByRecordManagerMessage.setPayload(
                                    		accountManager.createFileInfo(raw.getSize(),
                                                            raw.getContent(),
                                                            raw.getStatus()));
                                    redByRecordManagerMessage.setModifiedTime(raw.getModifiedTime());
                                    redByRecordManagerMessage.setCategory(raw.getLinkTarget());
                                    redByRecordManagerMessage.setAccess(raw.getAccess());
                                    // Here the child count is stored through setSize rather than
                                    // setCount.
                                    redByRecordManagerMessage.setSize(raw.getChildCount());
                                    messages.add(redByRecordManagerMessage);
                                    break;
                            case UserReleaseGroup:// 用户被清退出某一组
                                    ReleaseRecord redByRecorderMessage = new ReleaseRecord();
                                    redByRecorderMessage.setRevision(raw.getRevision());
                                    redByRecorderMessage.setUserName(raw.getName());
                                    redByRecorderMessage.setTotalSize(raw.getSize());
                                    redByRecorderMessage.setPath(raw.getPath());
                                    redByRecorderMessage.setAccess(raw.getAccess());
                                    redByRecorderMessage.setModifiedTime(raw.getModifiedTime());
                                    redByRecorderMessage.setCategory(raw.getLinkTarget());
                                    redByRecorderMessage.setContent(raw.getContent());
                                    redByRecorderMessage.setStatus(raw.getStatus());
                                    redByRecorderMessage.setCount(raw.getChildCount());
                                    messages.add(redByRecorderMessage);
                                    break;
                            case GroupUpLoadFile:// 组文件上传
                                    PacketRecord redEyeManagerMessage = new PacketRecord();
                                    redEyeManagerMessage.setRevision(raw.getRevision());
                                    redEyeManagerMessage.setUserName(raw.getName());
                                    redEyeManagerMessage.setTotalSize(raw.getSize());
                                    redEyeManagerMessage.setPath(raw.getPath());
                                    redEyeManagerMessage.setAccess(raw.getAccess());
                                    // Upload records also carry the create time, use the raw
                                    // content as the body and get a header built from size,
                                    // content and status.
                                    redEyeManagerMessage.setCreateTime(raw.getCreateTime());
                                    redEyeManagerMessage.setBody(raw.getContent());
                                    redEyeManagerMessage.setHeader(
                                    		accountManager.createFileInfo(raw.getSize(),
                                                            raw.getContent(),
                                                            raw.getStatus()));
                                    redEyeManagerMessage.setModifiedTime(raw.getModifiedTime());
                                    redEyeManagerMessage.setCategory(raw.getLinkTarget());
                                    redEyeManagerMessage.setAccess(raw.getAccess());
                                    redEyeManagerMessage.setCount(raw.getChildCount());
                                    messages.add(redEyeManagerMessage);
                                    break;
                            case UserExitGroup:
                            	ExitRecord userExitGroupMessage = new ExitRecord();
                            	userExitGroupMessage.setRevision(raw.getRevision());
                            	userExitGroupMessage.setUserName(raw.getName());
                            	userExitGroupMessage.setTotalSize(raw.getSize());
                            	userExitGroupMessage.setPath(raw.getPath());
                            	userExitGroupMessage.setAccess(raw.getAccess());
                            	userExitGroupMessage.setModifiedTime(raw.getModifiedTime());
                            	userExitGroupMessage.setCategory(raw.getLinkTarget());
                            	userExitGroupMessage.setContent(raw.getContent());
                            	userExitGroupMessage.setCount(raw.getChildCount());
                            	userExitGroupMessage.setStatus(raw.getStatus());
                            	messages.add(userExitGroupMessage);
                            	break;
                            case SystemInfo:
                                    NamedEntry sysInfo = new NamedEntry();
                                    sysInfo.setFlags(raw.getFlags());
                                    sysInfo.setName(raw.getName());
                                    // setCount is called again further down with the child count,
                                    // and that later value is the one the record keeps.
                                    sysInfo.setCount(raw.getRevision());
                                    sysInfo.setContent(raw.getContent());
                                    sysInfo.setStatus(raw.getStatus());
                                    sysInfo.setTotalSize(raw.getSize());
                                    sysInfo.setCount(raw.getChildCount());
                                    sysInfo.setPath(raw.getPath());
                                    sysInfo.setModifiedTime(raw.getModifiedTime());
                                    sysInfo.setCategory(raw.getLinkTarget());
                                    // The content bytes are decoded as UTF-8, and a null content
                                    // throws here and aborts the whole conversion. The
                                    // UnsupportedEncodingException in the method signature comes
                                    // from this constructor.
                                    String createdTime = new String(raw.getContent(), "UTF-8");
                                    // Replaces the category set just above, so the decoded content
                                    // is what GroupMessageItemActivity shows as the body text.
                                    sysInfo.setCategory(createdTime);
                                    sysInfo.setAccess(raw.getAccess());
                                    sysInfo.setFileId(raw.getFileId());
                                    messages.add(sysInfo);
                                    break;
                            default:
                                    break;
                            }
                    }
            }
            return messages;
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
