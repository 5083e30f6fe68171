package com.example.zerocloud.ui;

import static com.example.zerocloud.JobTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.model.FileMeta;
import com.example.zerocloud.packet.MetadataFile;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.UploadJob;
import com.example.zerocloud.ui.memo.MemoDetailActivity;
import com.example.zerocloud.ui.memo.MemoListActivity;
import com.example.zerocloud.ui.pwdmanager.PwdDetailActivity;
import com.example.zerocloud.ui.pwdmanager.PwdManagerActivity;
import com.example.zerocloud.ui.pwdmanager.PwdSubClassActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The password manager and memo jobs, from the main screen's settings, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemoPwdJobsTest {
	static final String EMAIL = "memo@example.com", PWD = "secret123";
	static final String[] FIXED = { "所有", "社交", "银行", "学习", "游戏" };

	@Rule
	public StandInServer stand = new StandInServer();

	Application app;
	MainActivity main;

	/** Registered, logged in through the login screen, on the main screen. */
	@Before
	public void loggedIn() throws Exception {
		freshProcess();
		app = RuntimeEnvironment.getApplication();
		UILApplication.storageHelper.setFirst(false);
		signUp(stand, EMAIL, PWD, "hint");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		await(() -> broadcast("action.login") != null);
		// the screen's own try with no login yet (LoginFallbackTask) ends before the user types
		await(() -> !ShadowLog.getLogsForTag("abc").isEmpty());
		type(a, R.id.edtTxt_username, EMAIL);
		type(a, R.id.edtTxt_password, PWD);
		a.findViewById(R.id.btn_login_entry).performClick();
		main = Robolectric.buildActivity(MainActivity.class, started(a, MainActivity.class)).setup().get();
		awaitCloudRoot();
	}

	static View dialogView() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		return d.getWindow().getDecorView();
	}

	/** What the list shows in the text view id of each row (headers left out). */
	static List<String> rows(ListView l, int id) {
		ListAdapter a = l.getAdapter();
		List<String> r = new ArrayList<>();
		for (int i = l.getHeaderViewsCount(); a != null && i < a.getCount() - l.getFooterViewsCount(); i++)
			r.add(text(a.getView(i, null, l), id));
		return r;
	}

	static List<String> categories(PwdManagerActivity m) {
		return rows(m.findViewById(R.id.pwdmanager_list), R.id.pwdmanager_item_name);
	}

	static List<String> entries(PwdSubClassActivity s) {
		return rows(s.findViewById(R.id.pwdmanager_list), R.id.item_filename);
	}

	/** The main screen's avatar opens the settings screen. */
	SettingActivity settings() throws Exception {
		main.findViewById(R.id.fragmentpan_head).performClick();
		return open(SettingActivity.class, started(main, SettingActivity.class));
	}

	/** Settings → password manager → "login password" → the typed password. */
	SettingActivity verifyDialog() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_pwdsaver).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pwd_pop_loginpwd).performClick();
		idle();
		return s;
	}

	static void verify(String pwd) {
		View v = dialogView();
		((EditText) v.findViewById(R.id.dialog_verify_et)).setText(pwd);
		v.findViewById(R.id.dialog_verify_ok).performClick();
	}

	PwdManagerActivity pwdManager() throws Exception {
		SettingActivity s = verifyDialog();
		verify(PWD);
		return open(PwdManagerActivity.class, started(s, PwdManagerActivity.class));
	}

	static void newCategory(PwdManagerActivity m, String name) throws Exception {
		m.findViewById(R.id.pwdmanager_add).performClick();
		View v = dialogView();
		((EditText) v.findViewById(R.id.dialog_newpkg_et)).setText(name);
		v.findViewById(R.id.dialog_newpkg_ok).performClick();
		await(() -> !m.loadingDialog.isShowing());
	}

	static PwdSubClassActivity category(PwdManagerActivity m, String name) throws Exception {
		ListView l = m.findViewById(R.id.pwdmanager_list);
		l.performItemClick(null, categories(m).indexOf(name), 0);
		await(() -> !m.loadingDialog.isShowing());
		return open(PwdSubClassActivity.class, started(m, PwdSubClassActivity.class));
	}

	/** The server chooser a save opens: two servers, consent kept, OK; its result goes back. */
	static void chooseServers(Activity caller, Intent i) throws Exception {
		ChoiceServerActivity c = open(ChoiceServerActivity.class, i);
		GridView g = c.findViewById(R.id.serverchoice_pubGridView);
		g.performItemClick(null, 0, 0);
		g.performItemClick(null, 1, 0);
		c.findViewById(R.id.btn_register_consent).performClick();
		c.findViewById(R.id.serverchoice_ok).performClick();
		await(c::isFinishing);
		shadowOf(caller).receiveResult(i, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	static void chooseServersIfAsked(Activity a) throws Exception {
		if (shadowOf(a).peekNextStartedActivity() != null)
			chooseServers(a, started(a, ChoiceServerActivity.class));
	}

	/** "+" on a category: the entry is filled in and saved ("完成"), choosing servers if asked. */
	static void addEntry(PwdSubClassActivity s, String title, String account, String pwd, String web) throws Exception {
		s.findViewById(R.id.pwdmanager_add).performClick();
		Intent i = started(s, PwdDetailActivity.class);
		PwdDetailActivity d = open(PwdDetailActivity.class, i);
		type(d, R.id.pwddetail_title, title);
		type(d, R.id.pwddetail_account, account);
		type(d, R.id.pwddetail_pwd, pwd);
		type(d, R.id.pwddetail_web, web);
		d.findViewById(R.id.pwddetail_add).performClick();
		chooseServersIfAsked(d);
		back(s, i, d);
	}

	/** An entry saved by another device of the same user (the upload PwdDetailSubmitTask makes). */
	static void savedElsewhere(CloudFolder folder, String title) throws Exception {
		String path = new MetadataFile(new FileMeta(title, folder.folderId, "a", "p", "w", "c")).saveToFile();
		UploadJob up = UILApplication.session.getTransferManager().createUploadTask("PP", path, folder, null,
				UILApplication.session.loadItems(), false, false);
		up.perform();
		assertEquals(ResultCode.SUCCESS, up.errorCode);
	}

	@Test
	public void categoriesAreShownAfterTheLoginPasswordWithTheServersOwn() throws Exception {
		FileManager fm = new FileManager(UILApplication.session);
		CloudFolder root = new CloudFolder(UILApplication.session);
		for (String name : new String[] { "社交", "工作" }) {
			CloudFolder f = new CloudFolder(UILApplication.session);
			f.name = name;
			assertEquals(ResultCode.SUCCESS, fm.createFileSafely(root, f, "PP"));
		}
		SettingActivity s = verifyDialog();
		verify(PWD + "x");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		verify(PWD);
		PwdManagerActivity m = open(PwdManagerActivity.class, started(s, PwdManagerActivity.class));
		assertEquals(Arrays.asList("所有", "社交", "银行", "学习", "游戏", "工作"), categories(m));
	}

	@Test
	public void newCategoryIsCheckedAndKeptOnTheServer() throws Exception {
		PwdManagerActivity m = pwdManager();
		for (String[] c : new String[][] { { " ", "名称不能为空！" }, { "银行", "分类名已存在！" } }) {
			newCategory(m, c[0]);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		newCategory(m, "工作");
		assertEquals("工作", categories(m).get(5));
		assertEquals(Arrays.asList("所有", "社交", "银行", "学习", "游戏", "工作"), categories(pwdManager()));
	}

	@Test
	public void openingAFixedCategoryMakesItOnTheServerOnce() throws Exception {
		PwdManagerActivity m = pwdManager();
		PwdSubClassActivity s = category(m, "社交");
		assertEquals("社交", text(s.getWindow().getDecorView(), R.id.pwdmanager_title));
		assertEquals(View.VISIBLE, s.findViewById(R.id.pwdmanager_add).getVisibility());
		PwdSubClassActivity all = category(m, "所有");
		assertEquals(View.GONE, all.findViewById(R.id.pwdmanager_add).getVisibility());
		m.findViewById(R.id.pwdmanager_edit).performClick();
		m.findViewById(R.id.pwdmanager_edit).performClick();
		category(m, "所有");
		category(m, "社交");
		assertEquals(Arrays.asList(FIXED), categories(pwdManager()));
	}

	@Test
	public void editModeChecksOnlyTheUsersCategories() throws Exception {
		PwdManagerActivity m = pwdManager();
		newCategory(m, "工作");
		newCategory(m, "旅行");
		m.findViewById(R.id.pwdmanager_edit).performClick();
		assertEquals("删除", text(m.getWindow().getDecorView(), R.id.pwdmanager_add));
		ListView l = m.findViewById(R.id.pwdmanager_list);
		shadowOf(l).populateItems();
		assertEquals(View.GONE, l.getChildAt(1).findViewById(R.id.pwdmanager_item_check).getVisibility());
		l.performItemClick(null, 1, 0);
		l.performItemClick(null, 5, 0);
		shadowOf(l).populateItems();
		assertTrue(((CheckBox) l.getChildAt(5).findViewById(R.id.pwdmanager_item_check)).isChecked());
		assertEquals(View.VISIBLE, m.findViewById(R.id.pwdmanager_rename).getVisibility());
		l.getChildAt(6).findViewById(R.id.pwdmanager_item_check).performClick();
		l.getChildAt(5).findViewById(R.id.pwdmanager_item_check).performClick();
		l.getChildAt(5).findViewById(R.id.pwdmanager_item_check).performClick();
		assertEquals(View.INVISIBLE, m.findViewById(R.id.pwdmanager_rename).getVisibility());
		m.findViewById(R.id.pwdmanager_edit).performClick();
		assertEquals(View.GONE, m.findViewById(R.id.pwdmanager_rename).getVisibility());
		assertEquals("新建分类", text(m.getWindow().getDecorView(), R.id.pwdmanager_add));
	}

	@Test
	public void checkedCategoryIsDeletedOnTheServer() throws Exception {
		PwdManagerActivity m = pwdManager();
		newCategory(m, "工作");
		m.findViewById(R.id.pwdmanager_edit).performClick();
		m.findViewById(R.id.pwdmanager_add).performClick();
		assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
		((ListView) m.findViewById(R.id.pwdmanager_list)).performItemClick(null, 5, 0);
		m.findViewById(R.id.pwdmanager_add).performClick();
		dialogView().findViewById(R.id.dialog_delete_ok).performClick();
		await(() -> !m.loadingDialog.isShowing());
		assertEquals(Arrays.asList(FIXED), categories(m));
		assertEquals(Arrays.asList(FIXED), categories(pwdManager()));
	}

	@Test
	public void checkedCategoryIsRenamedOnTheServer() throws Exception {
		PwdManagerActivity m = pwdManager();
		newCategory(m, "工作");
		m.findViewById(R.id.pwdmanager_edit).performClick();
		((ListView) m.findViewById(R.id.pwdmanager_list)).performItemClick(null, 5, 0);
		m.findViewById(R.id.pwdmanager_rename).performClick();
		View v = dialogView();
		assertEquals("工作", text(v, R.id.dialog_rename_et));
		((EditText) v.findViewById(R.id.dialog_rename_et)).setText("生活");
		v.findViewById(R.id.dialog_rename_ok).performClick();
		await(() -> "生活".equals(categories(m).get(5)));
		assertEquals("生活", categories(pwdManager()).get(5));
	}

	@Test
	public void newEntryIsUploadedToTheChosenServers() throws Exception {
		PwdSubClassActivity s = category(pwdManager(), "社交");
		assertEquals(0, entries(s).size());
		s.findViewById(R.id.pwdmanager_add).performClick();
		PwdDetailActivity d = open(PwdDetailActivity.class, started(s, PwdDetailActivity.class));
		d.findViewById(R.id.pwddetail_add).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		d.finish();
		addEntry(s, "mail", "ann", "pw1", "mail.example.com");
		assertEquals(Arrays.asList("mail"), entries(s));
		assertEquals(Arrays.asList("mail"), entries(category(pwdManager(), "社交")));
	}

	/** The category "社交" with the entry "mail" saved in it. */
	PwdSubClassActivity social() throws Exception {
		PwdSubClassActivity s = category(pwdManager(), "社交");
		addEntry(s, "mail", "ann", "pw1", "mail.example.com");
		return s;
	}

	/** Waits until the server lists that many files in the folder (the screens delete in the background). */
	static void awaitOnServer(String space, CloudFolder f, int n) throws Exception {
		await(() -> f.fetchFiles(space, false) == ResultCode.SUCCESS && f.files.size() == n);
	}

	static PwdDetailActivity openEntry(PwdSubClassActivity s, int row) throws Exception {
		((ListView) s.findViewById(R.id.pwdmanager_list)).performItemClick(null, row + 1, 0);
		return open(PwdDetailActivity.class, started(s, PwdDetailActivity.class));
	}

	@Test
	public void allShowsTheEntriesOfEveryCategory() throws Exception {
		social();
		addEntry(category(pwdManager(), "银行"), "card", "ann", "1234", "");
		List<String> all = entries(category(pwdManager(), "所有"));
		all.sort(null);
		assertEquals(Arrays.asList("card", "mail"), all);
	}

	@Test
	public void pullingDownShowsEntriesSavedElsewhereNewestFirst() throws Exception {
		PwdSubClassActivity s = social();
		Thread.sleep(1100);
		savedElsewhere(PwdManagerActivity.folders.get(1), "bank");
		ListView l = s.findViewById(R.id.pwdmanager_list);
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_UP, 800 } })
			l.onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
		await(() -> entries(s).size() == 2);
		assertEquals(Arrays.asList("bank", "mail"), entries(s));
	}

	@Test
	public void entryInfoShowsTheServersHoldingIt() throws Exception {
		ListView l = social().findViewById(R.id.pwdmanager_list);
		l.getAdapter().getView(1, null, l).findViewById(R.id.item_info).performClick();
		View v = dialogView();
		GridView g = v.findViewById(R.id.fileinfo_gridview);
		assertEquals(2, g.getAdapter().getCount());
		assertEquals("DS-1 DS-2", text(g.getAdapter().getView(0, null, g), R.id.fileinfo_item_name) + " "
				+ text(g.getAdapter().getView(1, null, g), R.id.fileinfo_item_name));
		v.findViewById(R.id.fileinfo_ok).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void openedEntryShowsItsFieldsReadOnly() throws Exception {
		PwdDetailActivity d = openEntry(social(), 0);
		View v = d.getWindow().getDecorView();
		assertEquals("密码信息", text(v, R.id.title));
		assertEquals(Arrays.asList("mail", "ann", "pw1", "mail.example.com"), Arrays.asList(text(v, R.id.pwddetail_title),
				text(v, R.id.pwddetail_account), text(v, R.id.pwddetail_pwd), text(v, R.id.pwddetail_web)));
		assertEquals("社交", text(((android.widget.Spinner) d.findViewById(R.id.pwddetail_spinner)).getSelectedView(), R.id.span_item));
		assertTrue(!d.findViewById(R.id.pwddetail_pwd).isFocusable());
	}

	@Test
	public void longPressCopiesAField() throws Exception {
		PwdDetailActivity d = openEntry(social(), 0);
		d.findViewById(R.id.pwddetail_pwd).performLongClick();
		assertEquals("文本复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals("pw1", ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void tappingTheWebsiteOpensIt() throws Exception {
		PwdDetailActivity d = openEntry(social(), 0);
		d.findViewById(R.id.pwddetail_web).performClick();
		Intent view = started(d, null);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://mail.example.com", view.getDataString());
	}

	@Test
	public void editedEntryReplacesTheOldOne() throws Exception {
		PwdSubClassActivity s = social();
		((ListView) s.findViewById(R.id.pwdmanager_list)).performItemClick(null, 1, 0);
		Intent i = started(s, PwdDetailActivity.class);
		PwdDetailActivity d = open(PwdDetailActivity.class, i);
		d.findViewById(R.id.pwddetail_add).performClick();
		assertEquals("完成", text(d.getWindow().getDecorView(), R.id.pwddetail_add));
		type(d, R.id.pwddetail_pwd, "pw2");
		d.findViewById(R.id.pwddetail_add).performClick();
		back(s, i, d);
		assertEquals(Arrays.asList("mail"), entries(s));
		awaitOnServer("PP", PwdManagerActivity.folders.get(1), 1);
		PwdSubClassActivity again = category(pwdManager(), "社交");
		assertEquals(Arrays.asList("mail"), entries(again));
		assertEquals("pw2", text(openEntry(again, 0).getWindow().getDecorView(), R.id.pwddetail_pwd));
	}

	@Test
	public void longPressDeletesAnEntry() throws Exception {
		PwdSubClassActivity s = social();
		ListView l = s.findViewById(R.id.pwdmanager_list);
		l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 0);
		dialogView().findViewById(R.id.dialog_delete_ok).performClick();
		assertEquals(0, entries(s).size());
		awaitOnServer("PP", PwdManagerActivity.folders.get(1), 0);
		assertEquals(0, entries(category(pwdManager(), "社交")).size());
	}

	/** Settings → memos; the list is built once loaded. */
	MemoListActivity memos() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_memo).performClick();
		MemoListActivity l = open(MemoListActivity.class, started(s, MemoListActivity.class));
		await(() -> ((ListView) l.findViewById(R.id.memo_listview)).getAdapter() != null);
		return l;
	}

	static List<String> memoRows(MemoListActivity l) {
		return rows(l.findViewById(R.id.memo_listview), R.id.memo_item_name);
	}

	/** "新建" on the list: the text is typed and completed, choosing servers if asked. */
	static void writeMemo(MemoListActivity l, String text) throws Exception {
		l.findViewById(R.id.memo_add).performClick();
		Intent i = started(l, MemoDetailActivity.class);
		MemoDetailActivity d = open(MemoDetailActivity.class, i);
		type(d, R.id.memo_edit, text);
		d.findViewById(R.id.memo_complete).performClick();
		chooseServersIfAsked(d);
		back(l, i, d);
	}

	static MemoDetailActivity openMemo(MemoListActivity l, int row) throws Exception {
		((ListView) l.findViewById(R.id.memo_listview)).performItemClick(null, row, 0);
		return open(MemoDetailActivity.class, started(l, MemoDetailActivity.class));
	}

	@Test
	public void memosAreListedNewestFirst() throws Exception {
		MemoListActivity l = memos();
		assertEquals(0, memoRows(l).size());
		writeMemo(l, "milk\neggs");
		writeMemo(l, "call bob");
		assertEquals(Arrays.asList("call bob", "milk"), memoRows(memos()));
		// a list that can't be loaded says why: here the server lost the session
		SettingActivity s = settings();
		stand.restart();
		s.findViewById(R.id.setting_memo).performClick();
		MemoListActivity expired = open(MemoListActivity.class, started(s, MemoListActivity.class));
		await(() -> expired.expiredDialog.isShowing());
	}

	@Test
	public void memoInfoShowsTheServersHoldingIt() throws Exception {
		MemoListActivity l = memos();
		writeMemo(l, "milk");
		ListView lv = l.findViewById(R.id.memo_listview);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.memo_item_info).performClick();
		assertEquals(2, ((GridView) dialogView().findViewById(R.id.fileinfo_gridview)).getAdapter().getCount());
	}

	@Test
	public void newMemoNeedsTextAndIsUploaded() throws Exception {
		MemoListActivity l = memos();
		l.findViewById(R.id.memo_add).performClick();
		MemoDetailActivity d = open(MemoDetailActivity.class, started(l, MemoDetailActivity.class));
		d.findViewById(R.id.memo_complete).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		d.finish();
		writeMemo(l, "a first line longer than twenty\nmore");
		assertEquals(Arrays.asList("a first line longer "), memoRows(l));
		assertEquals(memoRows(l), memoRows(memos()));
	}

	@Test
	public void openedMemoShowsItsText() throws Exception {
		MemoListActivity l = memos();
		writeMemo(l, "milk\neggs");
		assertEquals("milk\neggs", text(openMemo(l, 0).getWindow().getDecorView(), R.id.memo_edit));
	}

	@Test
	public void changedMemoIsSavedFromTheLeaveDialog() throws Exception {
		MemoListActivity l = memos();
		writeMemo(l, "milk");
		((ListView) l.findViewById(R.id.memo_listview)).performItemClick(null, 0, 0);
		Intent i = started(l, MemoDetailActivity.class);
		MemoDetailActivity d = open(MemoDetailActivity.class, i);
		type(d, R.id.memo_edit, "milk and tea");
		d.onBackPressed();
		dialogView().findViewById(R.id.dialog_save_ok).performClick();
		chooseServersIfAsked(d);
		back(l, i, d);
		assertEquals(Arrays.asList("milk and tea"), memoRows(l));
		awaitOnServer("MP", UILApplication.session.getCurrentFolder(), 1);
		assertEquals("milk and tea", text(openMemo(memos(), 0).getWindow().getDecorView(), R.id.memo_edit));
	}

	@Test
	public void longPressDeletesAMemo() throws Exception {
		MemoListActivity l = memos();
		writeMemo(l, "milk");
		ListView lv = l.findViewById(R.id.memo_listview);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		dialogView().findViewById(R.id.dialog_delete_ok).performClick();
		assertEquals(0, memoRows(l).size());
		awaitOnServer("MP", UILApplication.session.getCurrentFolder(), 0);
		assertEquals(0, memoRows(memos()).size());
	}
}
