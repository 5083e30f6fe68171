/*
 * Runs a group chat screen: it takes the group passed in the launching intent, sets up the message
 * list, the input box and a file-sending panel, and shows that group's text and file messages.
 * History is read from a local SQLite table by queryMessages and handed to a ChatSendThread.
 * convertMessages turns such rows into FileDetail items by decrypting their payloads with a group
 * key fetched from the account manager. Outgoing text and chosen files are added to the static
 * messages and pendingMessages lists and shown at once, then sent by tasks queued on worker, while
 * incoming messages reach the list through uiHandler. The poll interval is set to 2000 when the
 * screen is created and to 60000 when it is destroyed.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.ChatAdapter;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.client.ServerApiClient;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.executor.TaskExecutor;
import com.example.zerocloud.filesystem.FileEntry;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.core.model.PacketRecord;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.profile.MessageType;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.task.OperationResult;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.model.SessionKey;
import com.example.zerocloud.model.SessionState;
import com.example.zerocloud.refreshview.XListView;
import com.example.zerocloud.util2.ChatImageLoadTask;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The lists and the adapter are static, so the task and listener classes built with this activity
 * can reach the same data while it is open.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	public boolean sendPanelOpen = false; // 发送文件面板的开闭状态
	public static List messages; // 已显示在列表里的消息
	/**
	 * Holds locally created messages that wait to be sent; both send paths add the same object
	 * here and to messages.
	 */
	public static List pendingMessages;
	/**
	 * Set in onCreate to the running activity.
	 */
	public static ChatActivity instance = null;
	/**
	 * Rebuilt on each addFileMessages call, so it holds only the files from the latest batch.
	 */
	public static List fileMessages;
	LinearLayout sendFilePopup; // 发送文件面板

	private Button backButton; // 返回按钮
	private ImageView allFilesButton; // 全部文件按钮
	private ImageView docButton; // 文档按钮
	private ImageView musicButton; // 音频按钮
	private ImageView picButton; // 图片按钮
	private ImageView videoButton; // 视频按钮
	private TextView groupNameView; // 群组名称
	private ImageView settingsButton; // 设置按钮
	private EditText inputField; // 消息输入框
	private Button sendLocalButton; // 选择文件列表按钮
	private Button sendButton; // 发送按钮

	/**
	 * Started in initView; loadHistory enqueues query results on it and clearMessages clears its
	 * results.
	 */
	ChatSendThread loaderThread = null;
	/**
	 * When true, showMessages jumps to the last row, records the first and last times and then
	 * resets it to false; when false, showMessages stops the pull indicators instead.
	 */
	boolean scrollToBottom = true;
	private int lastIndex; // 当前列表视图中最底部的消息索引
	long firstMessageTime = 0L;
	/**
	 * Time of the newest shown message; a new message whose gap from it exceeds idleThreshold gets
	 * fileType 1.
	 */
	long lastMessageTime = 0L;
	/**
	 * 120000 ms is two minutes: a message at 10:03:00 after one at 10:00:00 has a gap of 180000,
	 * which exceeds this, so it is flagged.
	 */
	final long idleThreshold = 120000;

	XListView messageList;
	List localMessages;

	/**
	 * loadHistory sets this from the last item in messages, or to 0 when nothing has been loaded
	 * yet.
	 */
	long oldestTime = 0; // 最后一条消息的时间戳
	ExtendedFileItem group; // 当前记录
	/**
	 * Accumulator that convertMessages fills and returns; loadHistory checks its size.
	 */
	private List loadedMessages;

	AccountManager dataManager;
	DatabaseHelper dbHelper;
	ServerApiClient currentUser;
	/**
	 * Set by resolveCurrentMember and passed to the settings screen as "mem".
	 */
	private FileMetaRecord currentMember; 
	private LinearLayout bottomBar;
	private LinearLayout bottomBar2;
	/**
	 * For user id 42 this becomes appDataDirAlt + "/42/groupDown/"; own uploads get their local
	 * path under it.
	 */
	String groupDownloadDir;

	Animation showAnimation;
	Animation hideAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// instance, dbHelper and group must be set before initView, which reads group.getName and
		// queries through dbHelper.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		instance = this;
		dbHelper = DatabaseHelper.getInstance(ChatActivity.this);
		Intent params = getIntent();
		group = (ExtendedFileItem) params.getSerializableExtra("groupE");
		initView();
		// Must follow initView, because currentUser is only assigned there.
		updateTimestamp(2000);

	}

	@Override
	public void onBackPressed() {
		// Returns the possibly updated group to the caller under "GE" before the screen closes.
		Intent returnData = new Intent(this, MainActivity.class);
		Bundle results = new Bundle();
		results.putSerializable("GE", group);
		returnData.putExtras(results);
		setResult(RESULT_OK, returnData);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Puts the poll interval back to 60000 and clears the SessionKey.other session entry.
		updateTimestamp(60000);
		SessionState.saveSession(SessionKey.other, null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result replaces group with the "GE" extra; an exception from reading its
		// name is printed and ignored, and the adapter is refreshed whatever the result code.
		if (resultCode == RESULT_OK) {
			group = (ExtendedFileItem) data.getSerializableExtra("GE");
			try {
				groupNameView.setText(group.name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		messageAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void refreshData() {
		// Queues a ChatLoadTask on worker; initView calls this once during setup.
		worker.enqueue(new ChatLoadTask(ChatActivity.this));
	}

	/**
	 * Scans every record, and the last one whose ownerId equals the user id wins; with no match
	 * currentMember keeps its old value, and the bottom bar is shown either way.
	 */
	public void resolveCurrentMember(List list) {
		Iterator iterator = list.iterator();
		do {
			if (!iterator.hasNext())
				break;
			FileMetaRecord groupMember = (FileMetaRecord) iterator.next();
			if (groupMember.ownerId == currentUser.userId)
				currentMember = groupMember;
		} while (true);
		bottomBar.setVisibility(View.VISIBLE);
	}

	public FileMetaRecord getCurrentMember() {
		return currentMember;
	}

	public void initView() {
		// Stays visible until loadHistory or showMessages dismisses it.
		loadingDialog.show();
		dataManager = UILApplication.session;
		currentUser = dataManager.getCurrentUser(); 
		// currentUser has to be read first, since the path embeds its user id.
		groupDownloadDir = (new StringBuilder()).append(UILApplication.appDataDirAlt).append("/").append(currentUser.userId).append("/groupDown/").toString();
		loaderThread = new ChatSendThread(this);
		loaderThread.start();
		loadedMessages = new ArrayList();
		localMessages = new ArrayList();
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.bg_activity_chat);
		mainLayout.setOnTouchListener(new ChatTouchListener(this));
		// The static lists are recreated, which drops anything left from an earlier instance.
		messages = new ArrayList();
		pendingMessages = new ArrayList();
		fileMessages = new ArrayList();
		sendFilePopup = (LinearLayout) findViewById(R.id.chat_sendfilepop);
		bottomBar = (LinearLayout) findViewById(R.id.chatgroup_bottom);
		bottomBar2 = (LinearLayout) findViewById(R.id.chatgroup_bottom2);
		groupNameView = (TextView) findViewById(R.id.chatactivity_groupname);
		messageList = (XListView) findViewById(R.id.chat_list);
		backButton = (Button) findViewById(R.id.chatactivity_back);
		settingsButton = (ImageView) findViewById(R.id.chatactivity_setiv);
		sendLocalButton = (Button) findViewById(R.id.chatgroup_sendlocal);
		inputField = (EditText) findViewById(R.id.chat_content);
		sendButton = (Button) findViewById(R.id.chat_send);
		String name = group.getName();
		// A 10-character name shows its first 8 characters plus "..."; a name of 8 or fewer
		// characters is shown whole.
		if (name.length() > 8) {
			name = name.substring(0, 8);
			groupNameView.setText((new StringBuilder()).append(name).append("...").toString());
		} else {
			groupNameView.setText(name);
		}
		backButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		sendLocalButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		refreshData();
		Log.i("abc", (new StringBuilder()).append("是否第一次").append(UILApplication.cacheEnabled).toString());
		// History comes from the database when caching is off or notifications are on; otherwise
		// WaitForInitRunnable runs on TaskExecutor.
		if (!UILApplication.cacheEnabled || UILApplication.notificationsEnabled)
			loadHistory();
		else
			subscribeUpdates();
		// group.size is used as the group id key everywhere in this class: here, in queries, in
		// the adapter and in AppState.taskById.
		SessionState.saveSession(SessionKey.group, Long.valueOf(group.size));
		initMenuButtons();
		messageList.setPullLoadEnable(true);
		messageList.setOnItemClickListener(new ChatItemClickListener(this));
		messageList.setOnTouchListener(new HideKeyboardTouchListener(this));
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.b);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.a);
		hideAnimation.setAnimationListener(new com.example.zerocloud.adapter.AnimationEndListener());
		messageList.setXListViewListener(new ChatRefreshListener(this));
		inputField.setOnFocusChangeListener(new ChatFocusChangeListener(this));
		// Image loading runs over the messages list, and a failure to start it is only printed.
		try {
			(new ChatImageLoadTask(group.size, getApplicationContext(), AvatarSize.Original)).execute(new List[] { ChatActivity.messages });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Created last, once messages exists, and bound to the list view.
		messageAdapter = UILApplication.getContactAdapter(ChatActivity.this, messages, group.size);
		messageList.setAdapter(messageAdapter);
	}

	/**
	 * ChatHandler receives what 10 with a new FileDetail from onMessageReceived and what 9 from
	 * notifyRefresh.
	 */
	Handler uiHandler = new ChatHandler(this);

	/**
	 * Builds a FileDetail for an incoming group message; the text bytes come from getBytes, which
	 * uses the platform default charset.
	 */
	public void onMessageReceived(long messageId, String messageContent, Date messageDate, String messageData, long messageLength, int hasDown) {
		FileDetail message = new FileDetail();
		message.setMessageType(MessageType.GroupMessage);
		message.setThumbnail(messageContent.getBytes());
		message.setRevision(messageId);
		message.setModified(messageDate);
		message.setSize(messageLength);
		message.setRemark(messageData);
		scrollToBottom = true;
		long now = messageDate.getTime();
		// If more than two minutes passed since the last message, the message is flagged with
		// fileType 1 and its time is saved to the database.
		if (now - lastMessageTime > idleThreshold) {
			message.setFileType(1);
			saveMessage(message);
			Log.w("msg", "update");
		}
		// Updated for every incoming message, flagged or not.
		lastMessageTime = now;
		// Only messages with hasDown 0 are posted; posting through uiHandler keeps the list change
		// on the handler's thread.
		if (hasDown == 0) {
			Message msg = new Message();
			msg.what = 10;
			msg.obj = message;
			uiHandler.sendMessage(msg);
		}
	}

	public void handleResult(PacketRecord filebody, final int ret) {
		// Queues a MessageSendTask carrying the packet and the ret value.
		worker.enqueue(new MessageSendTask(ChatActivity.this, filebody, ret));
	}

	public void loadHistory() {
		// Long.MAX_VALUE makes the first load return the newest 15 rows; later loads ask only for
		// rows older than the first shown message.
		long oldest = Long.MAX_VALUE;
		if (loadedMessages.size() > 0) {
			oldest = ((FileDetail) messages.get(0)).modified.getTime();
			oldestTime = ((FileDetail) messages.get(messages.size() - 1)).modified.getTime();
		} else {
			oldestTime = 0L;
		}
		try {
			List list = queryMessages(group.size, currentUser.userId, oldest, 15);
			loaderThread.enqueue(list, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Dismissed even when the query or the enqueue fails.
		loadingDialog.dismiss();
	}

	public void showMessages(List messageList2) {
		// A new adapter is built over the given list each time.
		messageAdapter = UILApplication.getContactAdapter(ChatActivity.this, messageList2, group.size);
		if (scrollToBottom) {
			if (messageList2.size() > 0) {
				// With 20 messages this selects row 19 and takes its time as lastMessageTime.
				lastIndex = messageList2.size() - 1;
				try {
					this.messageList.setSelection(lastIndex);
					firstMessageTime = ((FileDetail) messageList2.get(0)).getModified().getTime();
					lastMessageTime = ((FileDetail) messageList2.get(lastIndex)).getModified().getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			scrollToBottom = false;
		} else {
			stopListRefresh();
		}
		messageAdapter.notifyDataSetChanged();
		loadingDialog.dismiss();
	}

	public void notifyRefresh() {
		Message msg = new Message();
		msg.what = 9;
		uiHandler.sendMessage(msg);
	}

	public void clearMessages() {
		// Loader results, pending items and shown items are cleared in that order, then the
		// adapter gets the emptied list.
		loaderThread.clearResults();
		pendingMessages.clear();
		messages.clear();
		messageAdapter.updateItems(messages);
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Each path becomes a ShareLink holding the full path, the file name, the size in bytes and
	 * the user id, marked public with sequence 0, wrapped in a GroupUpLoadFile message.
	 */
	public void addFileMessages(List file) {
		fileMessages.clear();
		long oldLastMessageTime = lastMessageTime;
		for (int i = 0; i < file.size(); i++) {
			File f = new File((String) file.get(i));
			ShareLink quota = new ShareLink();
			quota.title = f.getPath();
			quota.shareCode = f.getName();
			quota.visitTime = f.length();
			quota.expireTime = currentUser.userId;
			quota.publicShare = true;
			quota.sequence = 0;
			FileDetail message = new FileDetail();
			message.setQuota(quota);
			message.setMessageType(MessageType.GroupUpLoadFile);
			message.setRevision(currentUser.userId);
			long now = System.currentTimeMillis();
			// lastMessageTime is not changed inside the loop, so every file in a batch is compared
			// with the same value.
			if (now - lastMessageTime > idleThreshold)
				message.setFileType(1);
			message.setModified(new Date(now));
			fileMessages.add(message);
			messages.add(message);
			pendingMessages.add(message);
		}

		scrollToBottom = true;
		showMessages(messages);
		// showMessages overwrote lastMessageTime with the new last item's time, so the value from
		// before the batch is restored.
		lastMessageTime = oldLastMessageTime;
		((List) AppState.taskById.get(Long.valueOf(group.size))).addAll(fileMessages);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatactivity_back:
			onBackPressed();
			break;
		case R.id.chatactivity_setiv:
			Intent settingsIntent = new Intent(this, GroupSettingActivity.class);
			Bundle wrapper = new Bundle();
			wrapper.putSerializable("GE", group);
			wrapper.putSerializable("mem", currentMember);
			settingsIntent.putExtras(wrapper);
			startActivityForResult(settingsIntent, 0);
			slideTransition();
			break;
		case R.id.chatgroup_sendlocal:
			// Toggles the panel and hides the keyboard in both cases.
			if (sendPanelOpen)
				hideSendPanel();
			else
				showSendPanel();
			hideKeyboard();
			break;
		case R.id.chat_send:
			long oldLastMessageTime = lastMessageTime;
			String content = inputField.getText().toString();
			// Empty or whitespace-only text shows a toast and nothing is sent.
			if (content == null || "".equals(content.trim()))
				ToastUtil.show(this, "\u4E0D\u80FD\u53D1\u9001\u7A7A\u6D88\u606F\uFF01");
			else {
				FileDetail messageToSend = new FileDetail();
				messageToSend.setMessageType(MessageType.GroupMessage);
				messageToSend.setThumbnail(content.getBytes());
				messageToSend.setRevision(currentUser.userId);
				// The message gets size -1, and its insertion index goes to SendTextTask; with 5
				// items already shown, pos is 5.
				messageToSend.setSize(-1L);
				long now = System.currentTimeMillis();
				if (now - lastMessageTime > idleThreshold) {
					lastMessageTime = now;
					messageToSend.setFileType(1);
				}
				messageToSend.setModified(new Date(now));
				int pos = messages.size();
				messages.add(messageToSend);
				pendingMessages.add(messageToSend);
				scrollToBottom = true;
				showMessages(messages);
				// Whatever the threshold check set, lastMessageTime goes back to its value from
				// before the send once the list is shown.
				lastMessageTime = oldLastMessageTime;
				inputField.setText("");
				sendMessageAsync(group.size, content, pos);
			}
			break;
		case R.id.linearPic:
			startActivity(new Intent(this, GroupUploadImageActivity.class));
			slideTransition();
			hideSendPanel();
			break;
		case R.id.linearDoc:
			startActivity(new Intent(this, GroupUploadDocumentActivity.class));
			slideTransition();
			hideSendPanel();
			break;
		case R.id.linearMusic:
			startActivity(new Intent(this, GroupUploadMusicActivity.class));
			slideTransition();
			hideSendPanel();
			break;
		case R.id.linearVideo:
			startActivity(new Intent(this, GroupUploadAudioActivity.class));
			slideTransition();
			hideSendPanel();
			break;
		case R.id.linearAll:
			startActivity(new Intent(this, SendLocalFileActivity.class));
			slideTransition();
			hideSendPanel();
			break;
		}
	}

	public void sendMessageAsync(long groupId, String content, int insertAt) {
		// Queues a SendTextTask with the text and the index where the message was inserted.
		worker.enqueue(new SendTextTask(ChatActivity.this, content, insertAt));
	}

	public void initMenuButtons() {
		// The five panel icons are all routed to onClick.
		allFilesButton = (ImageView) findViewById(R.id.linearAll);
		docButton = (ImageView) findViewById(R.id.linearDoc);
		musicButton = (ImageView) findViewById(R.id.linearMusic);
		picButton = (ImageView) findViewById(R.id.linearPic);
		videoButton = (ImageView) findViewById(R.id.linearVideo);
		allFilesButton.setOnClickListener(this);
		docButton.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
	}

	public void showSendPanel() {
		sendPanelOpen = true;
		sendFilePopup.setVisibility(View.VISIBLE);
	}

	public void hideSendPanel() {
		sendPanelOpen = false;
		sendFilePopup.setVisibility(View.GONE);
	}

	/**
	 * Returns up to count rows for this group and user older than oldestTime, newest first,
	 * converted to FileEntry objects.
	 */
	public List queryMessages(long id, long user, long oldestTime, int count) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor dbCursor = null;
		try {
			// Every appended value is a long, so the query text holds only digits at these spots.
			for (dbCursor = db.rawQuery((new StringBuilder()).append("select * from GPgroupMessage where groupId = ").append(id).append(" and userId = ").append(user)
					.append(" and messageTime<").append(oldestTime).append(" order by messageId desc").toString(), null); dbCursor.moveToNext();) {
				int userId = dbCursor.getColumnIndex("userId");
				int userNameIndex = dbCursor.getColumnIndex("userName");
				int groupId = dbCursor.getColumnIndex("groupId");
				int groupNameIndex = dbCursor.getColumnIndex("groupName");
				int messageTypeIndex = dbCursor.getColumnIndex("messageType");
				int messageTimeIndex = dbCursor.getColumnIndex("messageTime");
				int messageIdIndex = dbCursor.getColumnIndex("messageId");
				int messageUserIdIndex = dbCursor.getColumnIndex("messageUserId");
				int groupFileIdIndex = dbCursor.getColumnIndex("groupFileId");
				int groupFileNameIndex = dbCursor.getColumnIndex("groupFileName");
				int groupFileNameLenIndex = dbCursor.getColumnIndex("groupFileNameLen");
				int messageDataLenIndex = dbCursor.getColumnIndex("messageDataLen");
				int messageDataIndex = dbCursor.getColumnIndex("messageData");
				int groupFileHasDownIndex = dbCursor.getColumnIndex("groupFileHasDown");
				int messageDisplayTimeIndex = dbCursor.getColumnIndex("messageDisplayTime");
				long userIdValue = dbCursor.getLong(userId);
				String userNameValue = dbCursor.getString(userNameIndex);
				long groupIdValue = dbCursor.getLong(groupId);
				long groupFileIdValue = dbCursor.getLong(groupFileIdIndex);
				String groupNameValue = dbCursor.getString(groupNameIndex);
				int messageTypeValue = dbCursor.getInt(messageTypeIndex);
				MessageType messageType = MessageType.fromValue(messageTypeValue);
				Date messageDate = new Date(dbCursor.getLong(messageTimeIndex));
				long messageIdValue = dbCursor.getLong(messageIdIndex);
				long messageUserIdValue = dbCursor.getLong(messageUserIdIndex);
				int groupFileNameLenValue = dbCursor.getInt(groupFileNameLenIndex);
				byte groupFileNameValue[] = dbCursor.getBlob(groupFileNameIndex);
				byte messageDataValue[] = dbCursor.getBlob(messageDataIndex);
				int messageDataLenValue = dbCursor.getInt(messageDataLenIndex);
				int groupFileHasDownValue = dbCursor.getInt(groupFileHasDownIndex);
				int messageDisplayTimeValue = dbCursor.getInt(messageDisplayTimeIndex);
				messageTypeValue = dbCursor.getInt(messageTypeIndex);
				MessageType messageType2 = MessageType.fromValue(messageTypeValue);
				// Only GroupMessage and GroupUpLoadFile rows produce entries; rows of any other
				// type are skipped and do not count toward the limit.
				switch (messageType2) {
				case GroupMessage:
					// Text entries use the shorter constructor, without the file name, file id or
					// download flag.
					FileEntry entry = new FileEntry(userIdValue, userNameValue, groupNameValue, groupIdValue, messageType, messageDate, messageDataValue, messageDataLenValue,
							messageIdValue, messageUserIdValue, messageDisplayTimeValue);
					list.add(entry);
					break;

				case GroupUpLoadFile:
					FileEntry entry2 = new FileEntry(userIdValue, userNameValue, groupNameValue, groupIdValue, messageType, messageDate, messageDataValue, messageDataLenValue,
							groupFileNameValue, groupFileNameLenValue, groupFileIdValue, messageIdValue, messageUserIdValue, groupFileHasDownValue, messageDisplayTimeValue);
					list.add(entry2);
					break;
				}
				// The limit is checked after each row, so at most count entries are returned.
				if (list.size() >= count)
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor and database are closed on every path, and lastIndex becomes the last row
			// index: 15 rows give 14, none give -1.
			dbCursor.close();
			dbHelper.closeDatabase();
			lastIndex = list.size() - 1;
		}
		return list;
	}

	/**
	 * A null entry list or a failed key fetch returns loadedMessages unchanged; otherwise each
	 * entry is decrypted with result.transport using its stored length.
	 */
	public List convertMessages(List entries, long currentUserId, boolean flag) throws UnsupportedEncodingException {
		if (entries == null)
			return loadedMessages;
		OperationResult result = dataManager.fetchGroupKey(currentUserId);
		if (result.errorCode != ResultCode.OK)
			return loadedMessages;
		Iterator iterator = entries.iterator();
		do {
			if (!iterator.hasNext())
				break;
			FileEntry entry = (FileEntry) iterator.next();
			FileDetail ele = new FileDetail();
			if (entry.getMessageType() == MessageType.GroupMessage) {
				ele.setName(entry.getGroupName());
				ele.setOwnerId(entry.getGroupId());
				ele.setRemark(entry.getUserName());
				ele.setRevision(entry.getMessageUserId());
				ele.setSize(entry.getMessageId());
				ele.setMessageType(entry.getMessageType());
				ele.setModified(entry.getMessageTime());
				ele.setFileType(entry.getDisplayTime());
				// The decrypted text bytes are kept as the thumbnail, the same field outgoing text
				// uses.
				ele.setThumbnail(dataManager.decrypt(result.transport, entry.getMessageData(), entry.getMessageDataLen()));
			} else if (entry.getMessageType() == MessageType.GroupUpLoadFile) {
				// The file name is decrypted and decoded as UTF-8, then trimmed when stored in the
				// ShareLink.
				byte bLocation[] = dataManager.decrypt(result.transport, entry.getGroupFileName(), entry.getGroupFileNameLen());
				String sLocation = new String(bLocation, "UTF-8");
				byte bBinData[] = dataManager.decrypt(result.transport, entry.getMessageData(), entry.getMessageDataLen());
				// 按偏移依次解析解密后的文件描述数据
				long size = ByteCodec.readLong(bBinData, 0);
				// Layout: bytes 0–7 size, 8–11 start time, byte 12 hash length L, then L hash
				// bytes, an 8-byte count and count pairs of 8-byte values; with L of 32, count
				// sits at 45 and the first pair at 53.
				long startTime = ByteCodec.readInt(bBinData, 8);
				int offset = 12;
				// The length is an unsigned byte, so it is at most 255.
				int length = bBinData[offset] & 0xFF;
				offset++;
				String sHashCode = "";
				// A zero length leaves the hash empty and consumes no bytes.
				if (length != 0)
					sHashCode = new String(bBinData, offset, length, "UTF-8");
				offset += length;
				long count = ByteCodec.readLong(bBinData, offset);
				offset += 8;
				List entries2 = new ArrayList();
				ShareLink share = new ShareLink();
				share.ownerId = entry.getGroupFileId();
				share.expireTime = entry.getMessageUserId();
				share.createdDate = entry.getMessageTime();
				share.shareCode = sLocation.trim();
				share.visitTime = size;
				share.updateTime = startTime;
				share.fileId = entry.getGroupId();
				share.shareUrl = sHashCode;
				share.entries = entries2;
				// A file sent by the current user is marked status 1 with a local path under
				// groupDownloadDir; other files take the stored download flag.
				if (entry.getMessageUserId() == currentUser.userId) {
					share.status = 1;
					share.title = (new StringBuilder()).append(groupDownloadDir).append(share.shareCode).toString();
				} else {
					share.status = entry.getGroupFileHasDown();
				}
				// Each pair is an id, resolved within the group through resolveEntry, and a value,
				// stored together as a FileVersion.
				for (int i = 0; i < count; i++) {
					long entryId = ByteCodec.readLong(bBinData, offset);
					offset += 8;
					long entryValue = ByteCodec.readLong(bBinData, offset);
					offset += 8;
					FileVersion rev = new FileVersion(dataManager.resolveEntry(entry.getGroupId(), entryId), entryValue);
					entries2.add(rev);
				}

				ele.setModified(entry.getMessageTime());
				ele.setName(entry.getGroupName());
				ele.setOwnerId(entry.getGroupId());
				ele.setRemark(entry.getUserName());
				ele.setRevision(entry.getMessageUserId());
				ele.setQuota(share);
				ele.setSize(entry.getMessageId());
				ele.setMessageType(entry.getMessageType());
				ele.setFileType(entry.getDisplayTime());
			}
			// false inserts at the front, so rows arriving newest first, as queryMessages returns
			// them, end up oldest first.
			if (flag)
				loadedMessages.add(ele);
			else
				loadedMessages.add(0, ele);
		} while (true);
		return loadedMessages;
	}

	/**
	 * Ends both pull indicators, stamps the refresh time and scrolls to lastIndex.
	 */
	private void stopListRefresh() {
		messageList.stopRefresh();
		messageList.stopLoadMore();
		messageList.setRefreshTime(DateFormatter2.formatMinute(System.currentTimeMillis()));
		messageList.smoothScrollToPosition(lastIndex);
	}

	public void subscribeUpdates() {
		// Runs WaitForInitRunnable on the shared TaskExecutor.
		TaskExecutor.getInstance().execute(new WaitForInitRunnable(ChatActivity.this));
	}

	public void updateTimestamp(long timestamp) {
		// The value is a poll interval; this class passes 2000 and 60000.
		currentUser.setPollInterval(timestamp);
	}

	void saveMessage(FileDetail message) {
		// Stores the message's time through the database helper; called only for messages past the
		// idle threshold.
		dbHelper.updateGroupMessageTime(message);
	}

	/**
	 * Shared statically and replaced by initView and by each showMessages call.
	 */
	static ChatAdapter messageAdapter;

}
