package com.example.zerocloud.ui;

import static com.example.zerocloud.JobTesting.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.cloud.model.ListPage;
import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.cloud.model.Slot;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.core.model.BaseRecord;
import com.example.zerocloud.core.model.NamedEntry;
import com.example.zerocloud.core.model.VersionedListRecord;
import com.example.zerocloud.fragment.Fragment_group;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.Attribute;
import com.example.zerocloud.model.CacheItem;
import com.example.zerocloud.packet.DirectoryListing;
import com.example.zerocloud.packet.EncryptedRecord;
import com.example.zerocloud.packet.EntryList;
import com.example.zerocloud.packet.FileContent;
import com.example.zerocloud.packet.FileHeader;
import com.example.zerocloud.packet.MessageHistory;
import com.example.zerocloud.packet.NamedListRecord;
import com.example.zerocloud.packet.NodeListRecord;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.profile.FriendTag;
import com.example.zerocloud.profile.JoinPermission;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.profile.MessageType;
import com.example.zerocloud.profile.QueryKind;
import com.example.zerocloud.profile.QueryOption;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.task.GroupTransferTask;
import com.example.zerocloud.ui.func.FuncCreateGroupActivity;
import com.example.zerocloud.ui.func.FuncDetailNotifyActivity;
import com.example.zerocloud.ui.func.FuncGroupManageActivity;
import com.example.zerocloud.ui.func.FuncHistoryNotifyActivity;
import com.example.zerocloud.ui.func.FuncPushNotifyActivity;
import com.example.zerocloud.ui.func.FunctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** The group, chat, sharing and notification jobs, from the main screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
	static final String PWD = "secret123";

	@Rule
	public StandInServer stand = new StandInServer();

	AccountManager me, peer;

	static void set(Class<?> c, String field, Object v) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, v);
	}

	/** A new process: the app's statics as at start, a fresh database, the service connected. */
	@Before
	public void fresh() throws Exception {
		UILApplication.session = null;
		UILApplication.cacheEnabled = UILApplication.notificationsEnabled = true;
		UILApplication.loggingEnabled = false;
		MyService.started = false;
		set(UILApplication.class, "adapterCache", new ArrayList());
		set(DatabaseHelper.class, "instance", null);
		UILApplication.databaseHelper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		Fragment_group.instance = null;
		ChoicePathActivity.selectedPath = null;
		UILApplication.storageHelper.setFirst(false);
		Intent i = shadowOf(Robolectric.buildActivity(LoadingActivity.class).setup().get()).getNextStartedActivity();
		login = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		// the login screen has its version check from the service's broadcast before anything else
		await(() -> UILApplication.session != null && login.syncState != null && login.syncState.getDeleteCount() == 1);
		me = UILApplication.session;
		register(me, "ann@example.com");
		peer = other("bob@example.com");
	}

	LoginActivity login;

	/** The app's user logs in through the login screen, which opens the main screen; the setup's session is still
	 * live, so the user confirms the force-login dialog. */
	MainActivity main() throws Exception {
		type(login, R.id.edtTxt_username, String.valueOf(me.getUserId()));
		type(login, R.id.edtTxt_password, PWD);
		login.findViewById(R.id.btn_login_entry).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forcelogin_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_forcelogin_ok).performClick();
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity m = open(login, MainActivity.class);
		awaitCloudRoot();
		return m;
	}

	/** ChatAdapter's transfer threads never end: idle this test's, so they take nothing queued by the next (ids repeat). */
	@After
	public void logout() throws Exception {
		// Lets the avatar loaders of this test end while its session still stands.
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		for (int n = 0; n < 40 && pool.getActiveCount() > 0; n++)
			Thread.sleep(50);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Field f = UILApplication.class.getDeclaredField("adapterCache");
		f.setAccessible(true);
		for (Object a : (List) f.get(null))
			for (String flag : new String[] { "ready", "active" }) {
				Field b = a.getClass().getDeclaredField(flag);
				b.setAccessible(true);
				b.set(a, false);
			}
		for (AccountManager m : new AccountManager[] { me, peer })
			if (m != null)
				m.logout();
		// what the threads post while they end is laid out now, not in the next test's set-up
		Thread.sleep(200);
		idle();
	}

	void signUp(AccountManager m, String email) {
		assertEquals(ResultCode.SUCCESS, m.sendVerifyCode(email));
		assertEquals(ResultCode.SUCCESS, m.register(email, stand.server.getVerifyCode(email), PWD, "hint", "", ""));
	}

	/** Registers with the mailed code and logs in as LoginRequestTask does. */
	void register(AccountManager m, String email) {
		signUp(m, email);
		String id = String.valueOf(m.getUserId());
		assertEquals(ResultCode.SUCCESS, m.prepareAccount(id));
		assertEquals(ResultCode.SUCCESS, m.login(id, PWD, "", "", false));
	}

	/** A second user on a device of its own (its polling off, so only the app's session dispatches). */
	AccountManager other(String email) throws Exception {
		AccountManager app = UILApplication.session;
		AccountManager m = new AccountManager("127.0.0.1", stand.server.getPort());
		UILApplication.session = app;
		register(m, email);
		m.getClient().stopMessagePolling();
		return m;
	}

	/** A group of the owner's, the other one joined (request and approval). */
	ExtendedFileItem group(String name, AccountManager owner, AccountManager joiner) throws Exception {
		ExtendedFileItem g = new ExtendedFileItem();
		g.setName(name);
		g.setPath("about " + name);
		g.setCategory(FriendTag.friends);
		g.setLocation(JoinPermission.administrator);
		g.setHash("");
		assertEquals(ResultCode.SUCCESS, owner.loginByToken());
		assertEquals(ResultCode.SUCCESS, owner.createGroup(g, "code", owner.getConnections()));
		if (joiner != null) {
			assertEquals(ResultCode.SUCCESS, joiner.verifyJoin(g.size, "let me in"));
			assertEquals(ResultCode.SUCCESS, owner.apply(g.size, joiner.getUserId()));
		}
		return g;
	}

	static <T extends Activity> T open(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Opens the group's chat from the group page, as a tap on its row does. */
	ChatActivity openChat(MainActivity m, String name) throws Exception {
		Fragment_group f = Fragment_group.instance;
		AdapterView list = m.findViewById(R.id.group_list);
		await(() -> f.adapter != null && f.adapter.getCount() > 1);
		int pos = -1;
		for (int i = 0; i < f.groupList.size(); i++)
			if (name.equals(((ExtendedFileItem) f.groupList.get(i)).getName()))
				pos = i + 1;
		shadowOf((ListView) list).performItemClick(pos);
		return open(m, ChatActivity.class);
	}

	@Test
	public void createGroupFromTheGroupPage() throws Exception {
		MainActivity m = main();
		m.findViewById(R.id.im_creat_name).performClick();
		CreateGroupActivity c = open(m, CreateGroupActivity.class);
		type(c, R.id.creategroup_gname, "Hikers");
		type(c, R.id.creategroup_content, "weekend walks");
		c.findViewById(R.id.creategroup_ok).performClick();
		assertEquals("请选择至少两个服务器", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.creategroup_serveradd).performClick();
		Intent pick = shadowOf(c).getNextStartedActivity();
		ChoiceServerActivity s = Robolectric.buildActivity(ChoiceServerActivity.class, pick).setup().get();
		AdapterView grid = s.findViewById(R.id.serverchoice_pubGridView);
		await(() -> !s.loadingDialog.isShowing());
		shadowOf((GridView) grid).populateItems();
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		s.findViewById(R.id.serverchoice_ok).performClick();
		await(s::isFinishing);
		shadowOf(c).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		c.findViewById(R.id.creategroup_verify).performClick();
		Intent vi = shadowOf(c).getNextStartedActivity();
		ChoiceVerifyActivity v = Robolectric.buildActivity(ChoiceVerifyActivity.class, vi).setup().get();
		((RadioGroup) v.findViewById(R.id.groupverify_radiogroup)).check(R.id.groupverify_adminqs);
		type(v, R.id.groupverify_question, "Who wrote it?");
		v.findViewById(R.id.groupverify_ok).performClick();
		back(c, vi, v);
		c.findViewById(R.id.creategroup_ok).performClick();
		assertTrue(c.activationDialog.isShowing());
		c.activationDialog.findViewById(R.id.dialog_activation_ok).performClick();
		type(c, R.id.creategroup_activition, "A1B2");
		c.findViewById(R.id.creategroup_ok).performClick();
		await(c::isFinishing);
		Fragment_group f = Fragment_group.instance;
		await(() -> f.adapter.getCount() == 2);
		ExtendedFileItem g = (ExtendedFileItem) f.adapter.getItem(1);
		assertEquals("Hikers", g.getName());
		assertEquals("weekend walks", info(peer, g).getPath());
		assertEquals(JoinPermission.fromOrdinal(1), info(peer, g).getLocation());
		assertEquals("Who wrote it?", get(((java.util.Map) get(get(stand.server, "store"), "groups")).get(g.size), "question"));
	}

	/** A field of an object that keeps it to itself (the stand-in's state). */
	static Object get(Object o, String field) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o);
	}

	ExtendedFileItem info(AccountManager m, ExtendedFileItem g) {
		Slot slot = new Slot();
		assertEquals(ResultCode.SUCCESS, m.queryGroupInfo(g.size, slot));
		return (ExtendedFileItem) slot.value;
	}

	/** What the server queued for a user since its last poll. */
	static List<BaseRecord> inbox(AccountManager m) {
		MessageHistory h = new MessageHistory(new Date(0), new Date(0), 0, 99999, QueryKind.fileOrder, true);
		assertEquals(ResultCode.SUCCESS, m.getClient().getSystemMessage(h));
		return h.messages;
	}

	/** The app polls at once (as ChatActivity's interval change does) and dispatches what came. */
	static void poll() throws Exception {
		UILApplication.session.getClient().setPollInterval(60000);
		Thread.sleep(300);
		idle();
	}

	GroupSettingActivity settings(ChatActivity c) throws Exception {
		c.findViewById(R.id.chatactivity_setiv).performClick();
		GroupSettingActivity s = open(c, GroupSettingActivity.class);
		await(() -> !s.loadingDialog.isShowing() && GroupSettingActivity.sortedMembers != null);
		return s;
	}

	/** A group joined in an earlier run is listed at start; its chat opens with the members. */
	@Test
	public void groupJoinedEarlierIsListedAndItsChatOpens() throws Exception {
		group("Cooks", peer, me);
		inbox(me);
		ChatActivity c = openChat(main(), "Cooks");
		assertEquals("Cooks", text(c, R.id.chatactivity_groupname));
		await(() -> c.getCurrentMember() != null);
		assertEquals(me.getUserId(), c.getCurrentMember().ownerId);
		assertEquals(MemberRole.ordinary, c.getCurrentMember().block);
		assertEquals(2, me.members.size());
	}

	@Test
	public void chatTextReachesTheMemberAndStaysInHistory() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		MainActivity m = main();
		inbox(peer);
		ChatActivity c = openChat(m, "Readers");
		c.findViewById(R.id.chat_send).performClick();
		assertEquals("不能发送空消息！", ShadowToast.getTextOfLatestToast());
		type(c, R.id.chat_content, "hello all");
		c.findViewById(R.id.chat_send).performClick();
		await(() -> ((FileDetail) ChatActivity.messages.get(0)).getSize() != -1);
		VersionedListRecord r = (VersionedListRecord) awaitInbox(peer).get(0);
		assertEquals(g.size, r.getOffset());
		assertEquals("hello all", new String(peer.decrypt(g.size, r.getContent(), r.getVersion()), UTF_8));
		c.finish();
		openChat(m, "Readers");
		await(() -> ChatActivity.messages.size() == 1);
		assertEquals("hello all", new String(((FileDetail) ChatActivity.messages.get(0)).thumbnail, UTF_8));
	}

	/** Polls the user's queue (bounded) until something came. */
	static List<BaseRecord> awaitInbox(AccountManager m) throws Exception {
		List<BaseRecord> got = new ArrayList<>();
		await(() -> got.addAll(inbox(m)) || !got.isEmpty());
		return got;
	}

	@Test
	public void messagesOfTheOpenChatAndOfOtherGroups() throws Exception {
		ExtendedFileItem a = group("Readers", me, peer), b = group("Cooks", peer, me);
		MainActivity m = main();
		ChatActivity c = openChat(m, "Readers");
		await(() -> c.getCurrentMember() != null);
		send(peer, a, "from bob");
		send(peer, b, "elsewhere");
		poll();
		await(() -> ChatActivity.messages.size() == 1);
		assertEquals("from bob", new String(((FileDetail) ChatActivity.messages.get(0)).thumbnail, UTF_8));
		assertEquals(1, UILApplication.databaseHelper.getUnreadCount(b.size));
		assertEquals(ResultCode.SUCCESS, peer.setName(b.size, "Bakers"));
		// a line that comes in the same poll as the rename still shows
		send(peer, a, "renamed");
		poll();
		await(() -> ((ExtendedFileItem) Fragment_group.instance.groupList.get(2)).getName().equals("Bakers"));
		await(() -> ChatActivity.messages.size() == 2);
		c.finish();
		openChat(m, "Bakers");
		await(() -> ChatActivity.messages.size() == 1);
		assertEquals("elsewhere", new String(((FileDetail) ChatActivity.messages.get(0)).thumbnail, UTF_8));
	}

	static void send(AccountManager m, ExtendedFileItem g, String text) throws Exception {
		assertEquals(ResultCode.SUCCESS, m.sendRecord(new EncryptedRecord(m, g.size, text.getBytes(UTF_8), null)));
	}

	@Test
	public void settingsShowTheGroup() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		MainActivity m = main();
		assertEquals(ResultCode.SUCCESS, me.setNotice(g.size, "meet at 8"));
		GroupSettingActivity s = settings(openChat(m, "Readers"));
		assertEquals("Readers", text(s, R.id.group_text_name));
		assertEquals(String.valueOf(g.size), text(s, R.id.group_text_ID));
		assertEquals("亲人朋友", text(s, R.id.group_text_type));
		assertEquals("about Readers", text(s, R.id.group_text_content));
		assertEquals("2/500", text(s, R.id.group_text_peoples));
		await(() -> "meet at 8".equals(text(s, R.id.group_text_notice)));
		assertEquals(2, GroupSettingActivity.sortedMembers.size());
		assertEquals(me.getUserId(), ((FileMetaRecord) GroupSettingActivity.sortedMembers.get(0)).ownerId);
		// a notice or brief changed elsewhere shows on the open screen once polled
		assertEquals(ResultCode.SUCCESS, me.setNotice(g.size, "meet at 9"));
		poll();
		await(() -> "meet at 9".equals(text(s, R.id.group_text_notice)));
		assertEquals(ResultCode.SUCCESS, me.setPath(g.size, "we read poems"));
		poll();
		await(() -> "we read poems".equals(text(s, R.id.group_text_content)));
	}

	@Test
	public void ownerEditsNameNoticeBriefTypeAndJoinRule() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		MainActivity m = main();
		GroupSettingActivity s = settings(openChat(m, "Readers"));
		s.findViewById(R.id.group_image_name).performClick();
		edit(s.nameDialog, R.id.group_dialog_editText, "Book club", R.id.group_dialog_ok);
		await(() -> "Book club".equals(text(s, R.id.group_text_name)));
		s.findViewById(R.id.group_image_notice).performClick();
		edit(s.noticeDialog, R.id.group_dialog_editText, "bring tea", R.id.group_dialog_ok);
		await(() -> "bring tea".equals(text(s, R.id.group_text_notice)));
		s.findViewById(R.id.group_image_content).performClick();
		edit(s.contentDialog, R.id.group_dialog_editText2, "we read", R.id.group_dialog_ok2);
		await(() -> "we read".equals(text(s, R.id.group_text_content)));
		s.findViewById(R.id.group_text_type).performClick();
		s.typeDialog.findViewById(R.id.type4).performClick();
		s.findViewById(R.id.group_button_permission).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.group_text_forbid).performClick();
		await(() -> "兴趣爱好".equals(text(s, R.id.group_text_type)) && GroupSettingActivity.group.getLocation() == JoinPermission.notAllowAnyone);
		ExtendedFileItem now = info(peer, g);
		assertEquals("Book club", now.getName());
		assertEquals("we read", now.getPath());
		assertEquals(FriendTag.fromOrdinal(3), now.getCategory());
		assertEquals(JoinPermission.notAllowAnyone, now.getLocation());
		Slot notice = new Slot();
		assertEquals(ResultCode.SUCCESS, peer.fetchNotice(g.size, notice));
		assertEquals("bring tea", notice.value);
	}

	static void edit(Dialog d, int field, String text, int ok) {
		assertTrue(d.isShowing());
		((EditText) d.findViewById(field)).setText(text);
		d.findViewById(ok).performClick();
	}

	@Test
	public void memberCannotEditAndQuits() throws Exception {
		ExtendedFileItem g = group("Cooks", peer, me);
		MainActivity m = main();
		GroupSettingActivity s = settings(openChat(m, "Cooks"));
		assertEquals(View.GONE, s.findViewById(R.id.group_button_transfer).getVisibility());
		s.findViewById(R.id.group_image_name).performClick();
		assertEquals("只有群主有此权限", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.group_button_exit).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.group_button_exit_ok).performClick();
		await(s::isFinishing);
		await(() -> Fragment_group.instance.adapter.getCount() == 0);
		assertEquals(1, peerMembers(g));
	}

	int peerMembers(ExtendedFileItem g) {
		assertEquals(ResultCode.SUCCESS, peer.loadGroupMessages(g.size));
		return peer.members.size();
	}

	@Test
	public void ownerDissolvesTheGroup() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		MainActivity m = main();
		ChatActivity c = openChat(m, "Readers");
		GroupSettingActivity s = settings(c);
		s.findViewById(R.id.group_button_exit).performClick();
		assertEquals("群主不能退出群组", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.group_button_div).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.group_button_alert_ok).performClick();
		await(() -> s.isFinishing() && c.isFinishing());
		assertEquals(0, Fragment_group.instance.adapter.getCount() - 1);
		assertEquals(ResultCode.FAILURE, peer.queryGroupInfo(g.size, new Slot()));
	}

	@Test
	public void ownerHandsTheGroupToAMember() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		MainActivity m = main();
		GroupSettingActivity s = settings(openChat(m, "Readers"));
		View row = s.findViewById(R.id.group_button_transfer);
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		TransferGroupActivity t = open(s, TransferGroupActivity.class);
		ListView l = list(t, R.id.transgroup_listview);
		shadowOf(l).performItemClick(0);
		assertEquals("不能转让给自己！", ShadowToast.getTextOfLatestToast());
		shadowOf(l).performItemClick(1);
		assertEquals(String.valueOf(peer.getUserId()), text(t.dialog.getWindow().getDecorView(), R.id.dialog_transgroup_user));
		t.dialog.findViewById(R.id.dialog_transgroup_ok).performClick();
		await(t::isFinishing);
		assertEquals("转让成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(find(inbox(peer), MessageType.GroupTransfered) >= 0);
		peerMembers(g);
		assertEquals(MemberRole.creator, ((FileMetaRecord) peer.members.get(1)).getRole());
		ChatActivity again = openChat(m, "Readers");
		await(() -> again.getCurrentMember() != null);
		GroupSettingActivity after = settings(again);
		assertEquals(View.GONE, after.findViewById(R.id.group_button_transfer).getVisibility());
		after.findViewById(R.id.group_image_name).performClick();
		assertEquals("只有群主有此权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearChatHistory() throws Exception {
		group("Readers", me, peer);
		MainActivity m = main();
		ChatActivity c = openChat(m, "Readers");
		type(c, R.id.chat_content, "to forget");
		c.findViewById(R.id.chat_send).performClick();
		await(() -> ((FileDetail) ChatActivity.messages.get(0)).getSize() != -1);
		GroupSettingActivity s = settings(c);
		s.findViewById(R.id.group_clear_groupmsg).performClick();
		s.clearMsgDialog.findViewById(R.id.dialog_clearmsg_ok).performClick();
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ChatActivity.messages.size());
		c.finish();
		openChat(m, "Readers");
		Thread.sleep(500);
		idle();
		assertEquals(0, ChatActivity.messages.size());
	}

	@Test
	public void findAGroupAndApplyToJoin() throws Exception {
		ExtendedFileItem g = group("Cooks", peer, null);
		MainActivity m = main();
		inbox(peer);
		m.findViewById(R.id.im_search_name).performClick();
		GroupFindActivity f = open(m, GroupFindActivity.class);
		type(f, R.id.group_search_edit, "Cooks");
		f.findViewById(R.id.group_search_ok).performClick();
		assertEquals("请输入正确的id", ShadowToast.getTextOfLatestToast());
		type(f, R.id.group_search_edit, String.valueOf(g.size));
		f.findViewById(R.id.group_search_ok).performClick();
		await(() -> f.resultLayout.getVisibility() == View.VISIBLE);
		assertEquals("Cooks", text(f, R.id.groupinfo_name));
		assertEquals("about Cooks", text(f, R.id.groupinfo_notice));
		assertEquals("1/500", text(f, R.id.groupinfo_peoples));
		f.findViewById(R.id.groupinfo_add).performClick();
		f.findViewById(R.id.groupinfo_msgok);
		edit(f.addDialog, R.id.groupinfo_msg, "I cook too", R.id.groupinfo_msgok);
		await(f::isFinishing);
		assertEquals("验证请求发送成功！", ShadowToast.getTextOfLatestToast());
		List<BaseRecord> got = inbox(peer);
		assertEquals(1, got.size());
		assertEquals(MessageType.IntoGroupApply, got.get(0).getType());
	}

	GroupUsersActivity users(ExtendedFileItem g) throws Exception {
		GroupSettingActivity s = settings(openChat(main(), g.getName()));
		s.findViewById(R.id.groupset_users).performClick();
		return open(s, GroupUsersActivity.class);
	}

	FileMetaRecord memberOf(AccountManager m, ExtendedFileItem g, long user) {
		assertEquals(ResultCode.SUCCESS, m.loadGroupMessages(g.size));
		for (Object o : m.members)
			if (((FileMetaRecord) o).ownerId == user)
				return (FileMetaRecord) o;
		return null;
	}

	@Test
	public void membersAndOwnNickname() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		GroupUsersActivity u = users(g);
		assertEquals(2, ((ListView) u.findViewById(R.id.groupusers_listview)).getAdapter().getCount());
		u.findViewById(R.id.groupusers_rename).performClick();
		edit(u.renameDialog, R.id.dialog_rename_et, "Annie", R.id.dialog_rename_ok);
		await(() -> "Annie".equals(u.selectedUser.getNickname()));
		assertEquals("Annie", memberOf(peer, g, me.getUserId()).getNickname());
	}

	@Test
	public void ownerMakesAnAdminThenExpels() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		GroupUsersActivity u = users(g);
		shadowOf((ListView) u.findViewById(R.id.groupusers_listview)).performItemClick(1);
		GroupUserInfoActivity i = open(u, GroupUserInfoActivity.class);
		await(() -> String.valueOf(peer.getUserId()).equals(text(i, R.id.groupuserinfo_userID)));
		assertEquals("bob", text(i, R.id.groupuserinfo_name));
		i.findViewById(R.id.groupuserinfo_setManager).performClick();
		await(() -> "取消管理员".equals(text(i, R.id.groupuserinfo_setManager)));
		assertEquals(MemberRole.administrator, memberOf(peer, g, peer.getUserId()).block);
		i.findViewById(R.id.groupuserinfo_expelledGroup).performClick();
		await(i::isFinishing);
		shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivityForResult().intent, shadowOf(i).getResultCode(), shadowOf(i).getResultIntent());
		assertEquals(1, ((ListView) u.findViewById(R.id.groupusers_listview)).getAdapter().getCount());
		assertEquals(null, memberOf(me, g, peer.getUserId()));
	}

	/** The settings' advanced functions (shown to an admin). */
	FunctionActivity functions() throws Exception {
		MainActivity m = main();
		m.findViewById(R.id.fragmentpan_head).performClick();
		SettingActivity s = open(m, SettingActivity.class);
		await(() -> SettingActivity.getCachedContacts() != null);
		s.findViewById(R.id.setting_advanced_functions).performClick();
		return open(s, FunctionActivity.class);
	}

	static <T extends Activity> T row(Activity f, int row, Class<T> c) {
		f.findViewById(row).performClick();
		return open(f, c);
	}

	@Test
	public void adminCreatesANotificationRange() throws Exception {
		FuncGroupManageActivity g = row(functions(), R.id.function_manage_group, FuncGroupManageActivity.class);
		await(() -> ranges(g, R.id.EXListView) == 0);
		assertEquals(View.VISIBLE, g.findViewById(R.id.func_gpmanage_iv).getVisibility());
		FuncCreateGroupActivity c = row(g, R.id.func_creategroup, FuncCreateGroupActivity.class);
		type(c, R.id.func_creategroup_name, "staff");
		type(c, R.id.func_creategroup_first, "1");
		type(c, R.id.func_creategroup_last, "99999");
		c.findViewById(R.id.func_creategroup_add).performClick();
		assertEquals("请输入正确的号段", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		type(c, R.id.func_creategroup_first, "99999999999999999999");
		c.findViewById(R.id.func_creategroup_add).performClick();
		assertEquals("请输入正确的号段", ShadowToast.getTextOfLatestToast());
		type(c, R.id.func_creategroup_first, String.valueOf(me.getUserId()));
		type(c, R.id.func_creategroup_last, String.valueOf(peer.getUserId()));
		c.findViewById(R.id.func_creategroup_add).performClick();
		c.findViewById(R.id.func_creategroup_ok).performClick();
		await(c::isFinishing);
		await(() -> ranges(g, R.id.EXListView) == 1);
		assertEquals("staff", ((Directory) ((ExpandableListView) g.findViewById(R.id.EXListView)).getExpandableListAdapter().getGroup(0)).getName());
	}

	static int ranges(Activity a, int id) {
		ExpandableListAdapter l = ((ExpandableListView) a.findViewById(id)).getExpandableListAdapter();
		return l == null ? -1 : l.getGroupCount();
	}

	void notifyGroup() {
		assertEquals(ResultCode.SUCCESS, me.getFunctionService().createGroup(new EntryList("all", List.of(new Range(me.getUserId(), peer.getUserId())))));
	}

	@Test
	public void adminPushesANotification() throws Exception {
		notifyGroup();
		FuncPushNotifyActivity p = row(functions(), R.id.function_push_notification, FuncPushNotifyActivity.class);
		await(() -> ranges(p, R.id.func_pushnotify_exlistview) == 1);
		type(p, R.id.func_pushnotify_title, "Closed");
		type(p, R.id.func_pushnotify_content, "office shut on Friday");
		p.findViewById(R.id.func_pushnotify_send).performClick();
		assertEquals("请选择至少一个分组", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.func_pushnotify_ck).performClick();
		p.findViewById(R.id.func_pushnotify_send).performClick();
		assertTrue(p.isFinishing());
		NamedEntry got = (NamedEntry) awaitInbox(peer).get(0);
		assertEquals("Closed", got.getDescription());
		assertEquals("office shut on Friday", got.getCategory());
		assertEquals(me.getUserId(), got.getCount());
	}

	@Test
	public void notificationHistoryAndDetail() throws Exception {
		notifyGroup();
		NodeListRecord groups = new NodeListRecord();
		assertEquals(ResultCode.SUCCESS, me.getFunctionService().loadGroups(groups));
		assertEquals(ResultCode.SUCCESS, me.getFunctionService().pushNotify(new NamedListRecord("Closed", "office shut", groups.groups)));
		FuncHistoryNotifyActivity h = row(functions(), R.id.function_history_notification, FuncHistoryNotifyActivity.class);
		ListView list = h.findViewById(R.id.func_history_listview);
		await(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		FuncDetailNotifyActivity d = open(h, FuncDetailNotifyActivity.class);
		assertEquals("Closed", text(d, R.id.func_detail_title));
		assertEquals("office shut", text(d, R.id.func_detail_content));
		assertTrue(text(d, R.id.func_detail_text), text(d, R.id.func_detail_text).contains("all"));
	}

	/** The group page's notification entry, once the app polled what is waiting. */
	static GroupMessageActivity notifications(MainActivity m) throws Exception {
		poll();
		await(() -> m.findViewById(R.id.group_msg_tishi).getVisibility() == View.VISIBLE);
		m.findViewById(R.id.framelv_group_info).performClick();
		return open(m, GroupMessageActivity.class);
	}

	static ListView list(Activity a, int id) {
		ListView l = a.findViewById(id);
		shadowOf(l).populateItems();
		return l;
	}

	static int find(List l, MessageType t) {
		for (int i = 0; i < l.size(); i++)
			if (((BaseRecord) l.get(i)).getType() == t)
				return i;
		return -1;
	}

	@Test
	public void notificationsAreListedReadAndDeleted() throws Exception {
		ExtendedFileItem g = group("Readers", me, null);
		assertEquals(ResultCode.SUCCESS, peer.verifyJoin(g.size, "please"));
		notifyGroup();
		NodeListRecord groups = new NodeListRecord();
		assertEquals(ResultCode.SUCCESS, me.getFunctionService().loadGroups(groups));
		assertEquals(ResultCode.SUCCESS, me.getFunctionService().pushNotify(new NamedListRecord("Closed", "office shut", groups.groups)));
		GroupMessageActivity a = notifications(main());
		ListView l = list(a, R.id.groupmessage_listview);
		assertEquals(2, l.getAdapter().getCount());
		shadowOf(l).performItemClick(find(GroupMessageActivity.messages, MessageType.SystemInfo));
		GroupMessageItemActivity d = open(a, GroupMessageItemActivity.class);
		assertEquals("Closed", text(d, R.id.func_detail_title));
		assertEquals("    office shut", text(d, R.id.func_detail_content));
		DirectoryListing h = new DirectoryListing(new Date(0), new Date(), 0, 10, QueryOption.startTime, false);
		await(() -> me.getFunctionService().loadHistory(h) == ResultCode.SUCCESS && ((ListPage) h.getNotifications().get(0)).getPageSize() == 1);
		l.getOnItemLongClickListener().onItemLongClick(l, null, find(GroupMessageActivity.messages, MessageType.IntoGroupApply), 0);
		a.deleteDialog.findViewById(R.id.dialog_delete_ok).performClick();
		assertEquals(1, l.getAdapter().getCount());
		assertEquals(1, a.queryMessages().size());
	}

	/** The request not yet handled, opened from the notification list. */
	static ApplyActivity request(GroupMessageActivity a) {
		List l = GroupMessageActivity.messages;
		int i = 0;
		while (((BaseRecord) l.get(i)).getType() != MessageType.IntoGroupApply || ((BaseRecord) l.get(i)).getLevel() != 0)
			i++;
		shadowOf(list(a, R.id.groupmessage_listview)).performItemClick(i);
		return open(a, ApplyActivity.class);
	}

	@Test
	public void ownerRefusesThenApprovesAJoinRequest() throws Exception {
		ExtendedFileItem g = group("Readers", me, null);
		assertEquals(ResultCode.SUCCESS, peer.verifyJoin(g.size, "please"));
		MainActivity m = main();
		ApplyActivity p = request(notifications(m));
		assertEquals("bob", text(p, R.id.message_item_name));
		assertTrue(text(p, R.id.message_item_reason).startsWith("please"));
		p.findViewById(R.id.refuse).performClick();
		await(p::isFinishing);
		assertEquals(MessageType.IntoGroupRefused, awaitInbox(peer).get(0).getType());
		assertEquals(ResultCode.SUCCESS, peer.verifyJoin(g.size, "please, again"));
		p = request(notifications(m));
		p.findViewById(R.id.agree).performClick();
		await(p::isFinishing);
		assertEquals(MemberRole.ordinary, memberOf(me, g, peer.getUserId()).block);
		assertEquals(MessageType.IntoGroupPass, awaitInbox(peer).get(0).getType());
	}

	/** A friend registers with the user's id as the invite code; the user opens 免费扩容. */
	AddSpaceActivity addSpaceAfterAnInvite() throws Exception {
		AccountManager app = UILApplication.session, cat = new AccountManager("127.0.0.1", stand.server.getPort());
		UILApplication.session = app;
		assertEquals(ResultCode.SUCCESS, cat.sendVerifyCode("cat@example.com"));
		assertEquals(ResultCode.SUCCESS, cat.register("cat@example.com", stand.server.getVerifyCode("cat@example.com"), PWD, "", "", String.valueOf(me.getUserId())));
		MainActivity m = main();
		m.findViewById(R.id.fragmentpan_head).performClick();
		return row(open(m, SettingActivity.class), R.id.setting_addspace, AddSpaceActivity.class);
	}

	static ListView invited(AddSpaceActivity s) throws Exception {
		InviatedActivity i = row(s, R.id.addspace_toList, InviatedActivity.class);
		await(() -> i.invitedUsers.size() == 1);
		return list(i, R.id.invited_listview);
	}

	@Test
	public void invitedUsersEarnSpace() throws Exception {
		AddSpaceActivity s = addSpaceAfterAnInvite();
		s.findViewById(R.id.addspace_toInfo).performClick();
		Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码(" + me.getUserId() + ")"));
		assertEquals("奖励空间：1024.00MB", text(invited(s).getChildAt(0), R.id.invited_item_space));
	}

	@Test
	public void invitedUserProfileOpensFromTheList() throws Exception {
		ListView l = invited(addSpaceAfterAnInvite());
		shadowOf(l).performItemClick(0);
		InvitedUserInfoActivity u = open((Activity) l.getContext(), InvitedUserInfoActivity.class);
		String cat = String.valueOf(((CacheItem) l.getItemAtPosition(0)).getUserId());
		await(() -> cat.equals(text(u, R.id.groupuserinfo_userID)));
		assertEquals("cat", text(u, R.id.groupuserinfo_name));
	}

	/** A file on the device, as the media store lists it. */
	static File media(String name, String mime) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[40000]);
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "title", "album", "artist", "_data", "_display_name", "mime_type", "duration", "_size" });
				c.addRow(new Object[] { 1, f.getName(), "", "", f.getPath(), f.getName(), mime, 0, f.length() });
				return c;
			}
			public boolean onCreate() { return true; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		return f;
	}

	String sharedName(ExtendedFileItem g) throws Exception {
		await(() -> "全部上传完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ResultCode.SUCCESS, peer.queryShares(g.size, 0, new Date(0), new Date(0), 0, 15, QueryKind.startTime, false));
		return ((ShareLink) peer.fetchedShares.iterator().next()).shareCode;
	}

	@Test
	public void uploadAPictureFromAnAlbum() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		media("Camera/beach.jpg", "image/jpeg");
		GroupUploadImageActivity i = row(openChat(main(), "Readers"), R.id.linearPic, GroupUploadImageActivity.class);
		await(() -> i.imageGrid.getAdapter() != null);
		assertEquals("Camera", ((Attribute) i.imageGrid.getAdapter().getItem(0)).getValue());
		i.imageGrid.performItemClick(null, 0, 0);
		GroupUploadImageShow p = open(i, GroupUploadImageShow.class);
		p.findViewById(R.id.show_image_ckmore).performClick();
		p.findViewById(R.id.bt_uploading).performClick();
		assertEquals("beach.jpg", sharedName(g));
	}

	@Test
	public void uploadADocumentToTheGroup() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		media("plan.pdf", "application/pdf");
		ChatActivity c = openChat(main(), "Readers");
		c.findViewById(R.id.chatgroup_sendlocal).performClick();
		GroupUploadDocumentActivity d = row(c, R.id.linearDoc, GroupUploadDocumentActivity.class);
		assertEquals(1, list(d, R.id.listview).getAdapter().getCount());
		d.findViewById(R.id.groupuplist_ckAll).performClick();
		d.findViewById(R.id.bt_uploading).performClick();
		assertEquals("plan.pdf", sharedName(g));
	}

	/** The member shares a file in the group from a device of its own. */
	byte[] peerShares(ExtendedFileItem g, String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		byte[] b = new byte[70000];
		new Random(7).nextBytes(b);
		Files.write(f.toPath(), b);
		GroupTransferTask t = peer.getTransferManager().createGroupTask(f.getPath(), g.size, null);
		t.awaitLatch();
		assertEquals(TaskState.Completed, t.state);
		return b;
	}

	@Test
	public void fileSharedInTheOpenChatIsDownloadedOpenedAndCleared() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		ChatActivity c = openChat(main(), "Readers");
		await(() -> c.getCurrentMember() != null);
		byte[] b = peerShares(g, "notes.txt");
		poll();
		await(() -> ChatActivity.messages.size() == 1);
		ShareLink s = ((FileDetail) ChatActivity.messages.get(0)).getShare();
		assertEquals("notes.txt", s.shareCode);
		ListView l = c.findViewById(R.id.chat_list);
		shadowOf(l).performItemClick(1);
		await(() -> s.status == 1);
		File got = new File(c.groupDownloadDir, "notes.txt");
		assertTrue(Arrays.equals(b, Files.readAllBytes(got.toPath())));
		shadowOf(l).performItemClick(1);
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		GroupSettingActivity st = settings(c);
		st.findViewById(R.id.group_clear_groupfile).performClick();
		st.clearFileDialog.findViewById(R.id.dialog_clearfile_ok).performClick();
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		assertFalse(got.exists());
	}

	@Test
	public void ownerBrowsesAndDeletesGroupFiles() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		peerShares(g, "notes.txt");
		peerShares(g, "photo.jpg");
		GroupSettingActivity s = settings(openChat(main(), "Readers"));
		await(() -> GroupSettingActivity.messageList.size() == 2);
		GroupShareActivity2 d = row(s, R.id.share_document, GroupShareActivity2.class);
		assertEquals(1, d.shownFiles.size());
		assertEquals("notes.txt", ((ShareLink) d.shownFiles.get(0)).shareCode);
		d.findViewById(R.id.groupshare_edit).performClick();
		shadowOf((ListView) d.findViewById(R.id.groupshare_listview)).performItemClick(1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwin_com_down_del).performClick();
		d.deleteDialog.findViewById(R.id.dialog_delete_ok).performClick();
		FileHeader h = new FileHeader(g.size, new Date(0), new Date(0), 0, 15, QueryKind.startTime, false);
		await(() -> peer.getClient().getGroupFileList(h) == ResultCode.SUCCESS && h.files.size() == 1);
		assertTrue(d.shownFiles.isEmpty());
	}

	/** Camera, then crop: the cropped picture becomes the group's picture. */
	@Test
	public void ownerSetsTheGroupPicture() throws Exception {
		ExtendedFileItem g = group("Readers", me, peer);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GroupSettingActivity s = settings(openChat(main(), "Readers"));
		s.findViewById(R.id.group_deafult_img).performClick();
		s.avatarDialog.findViewById(R.id.dialog_touxiang_photo).performClick();
		for (String name : new String[] { "faceImage.jpg", "temp.jpg" }) {
			try (FileOutputStream o = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			Intent i = shadowOf(s).getNextStartedActivity();
			shadowOf(s).receiveResult(i, Activity.RESULT_OK, new Intent());
		}
		await(() -> !s.loadingDialog.isShowing());
		FileContent p = new FileContent(g.size, AvatarSize.Original);
		assertEquals(ResultCode.SUCCESS, peer.getClient().getGroupImage(p));
		assertTrue(p.content.length > 0);
	}
}
