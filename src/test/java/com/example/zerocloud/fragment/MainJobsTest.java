package com.example.zerocloud.fragment;

import static com.example.zerocloud.JobTesting.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.ChoiceServerActivity;
import com.example.zerocloud.ui.LoadingActivity;
import com.example.zerocloud.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The main screen's jobs, from login on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
	static final String EMAIL = "bob@example.com", PWD = "secret123";

	@Rule
	public StandInServer stand = new StandInServer();

	Application app;
	MainActivity main;
	Fragment_list list;

	/** A new process: the app's statics as at start. */
	@Before
	public void fresh() throws Exception {
		freshProcess();
		UILApplication.currentPath = "";
		UILApplication.pendingCount = 0;
		Fragment_list.homeFolder = null;
		for (String f : new String[] { "localAdapter", "cloudAdapter" }) {
			java.lang.reflect.Field x = UILApplication.class.getDeclaredField(f);
			x.setAccessible(true);
			x.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
	}

	/** Ends the transfer workers of this "process" (they poll the flags), then puts the flags back. */
	@After
	public void stop() throws Exception {
		AppState.autoStart = AppState.notifyEnabled = false;
		AppState.pendingTasks.clear();
		AppState.completedTasks.clear();
		Thread.sleep(150);
		AppState.autoStart = AppState.notifyEnabled = true;
	}

	/** Registers, logs in through the login screen and opens the main screen it starts. */
	void logIn() throws Exception {
		signUp(stand, EMAIL, PWD, "hint");
		UILApplication.storageHelper.setFirst(false);
		LoadingActivity l = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		await(() -> broadcast("action.login") != null);
		idle();
		type(a, R.id.edtTxt_username, EMAIL);
		type(a, R.id.edtTxt_password, PWD);
		a.findViewById(R.id.btn_login_entry).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		list = Fragment_list.instance;
		await(() -> Fragment_list.homeFolder != null && !list.loadingDialog.isShowing());
	}

	ViewPager pager() {
		return main.findViewById(R.id.viewpager);
	}

	/** The list of the popup window shown last. */
	ListView popupList() {
		List<View> views = ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews();
		return views.get(views.size() - 1).findViewById(R.id.listView);
	}

	/** Taps row i of a list (its children laid out as the user sees them). */
	static View row(AbsListView l, int i) {
		shadowOf(l).populateItems();
		return l.getChildAt(i - l.getFirstVisiblePosition());
	}

	/** Names shown in the cloud file list, folders first. */
	List<String> shown() {
		List<String> n = new java.util.ArrayList<>();
		for (Object o : list.displayItems)
			n.add(((TransferRecord) o).getPath());
		return n;
	}

	/** Pull-to-refresh of the cloud list: what the server holds now. */
	List<String> refresh() throws Exception {
		long t0 = UILApplication.storageHelper.getTime();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		float[] ys = { 100, 400, 700 };
		for (int i = 0; i < 3; i++)
			list.listView.onTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		list.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 700, 0));
		await(() -> UILApplication.storageHelper.getTime() > t0);
		return shown();
	}

	/** Uploads a new local file from the phone storage with two chosen data servers, as the upload tab does. */
	File upload(String name, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			for (int i = 0; i < size; i++)
				o.write('a' + i % 26);
		}
		return upload(f);
	}

	File upload(File f) throws Exception {
		main.findViewById(R.id.mf_upload).performClick();
		idle();
		Fragment_upload up = (Fragment_upload) main.pagerFragments.get(1);
		up.getView().findViewById(R.id.fl5).performClick();
		shadowOf(popupList()).performItemClick(2);
		ListView files = up.getView().findViewById(R.id.listview);
		int at = up.allItems.indexOf(f);
		row(files, at).findViewById(R.id.upload_item_check).performClick();
		up.getView().findViewById(R.id.upload_btn).performClick();
		chooseTwoServers(main);
		assertEquals(2, pager().getCurrentItem());
		await(() -> AppState.pendingTasks.isEmpty());
		main.findViewById(R.id.mf_filelist).performClick();
		return f;
	}

	/** Picks the first two clouds on the server chooser that a screen started, and hands the choice back to it. */
	ChoiceServerActivity chooseTwoServers(Activity from) throws Exception {
		Intent choose = shadowOf(from).getNextStartedActivity();
		assertEquals(ChoiceServerActivity.class.getName(), choose.getComponent().getClassName());
		ChoiceServerActivity c = Robolectric.buildActivity(ChoiceServerActivity.class, choose).setup().get();
		await(() -> !c.loadingDialog.isShowing());
		GridView servers = c.findViewById(R.id.serverchoice_pubGridView);
		shadowOf(servers).performItemClick(0);
		shadowOf(servers).performItemClick(1);
		c.findViewById(R.id.serverchoice_ok).performClick();
		await(c::isFinishing);
		shadowOf(from).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		return c;
	}

	/** Makes a folder in the folder shown, through the new-folder button and its dialog. */
	void newFolder(String name) throws Exception {
		main.findViewById(R.id.fragmentpan_pkg).performClick();
		await(() -> list.newPkgDialog != null && list.newPkgDialog.isShowing());
		((EditText) list.newPkgDialog.findViewById(R.id.dialog_newpkg_et)).setText(name);
		list.newPkgDialog.findViewById(R.id.dialog_newpkg_ok).performClick();
		await(() -> shown().contains(name));
	}

	/** Opens the row of the named entry (unless open) and taps one of its actions. */
	void act(String name, int action) {
		int at = shown().indexOf(name) + 1;
		if (row(list.listView, at).findViewById(R.id.item_ll).getVisibility() != View.VISIBLE)
			row(list.listView, at).findViewById(R.id.layout).performClick();
		row(list.listView, at).findViewById(action).performClick();
		idle();
	}

	/** A view of the popup windows an activity shows, newest first. */
	static View popupView(Activity a, int id) {
		List<View> views = ((ShadowWindowManagerImpl) shadowOf(a.getWindowManager())).getViews();
		for (int i = views.size() - 1; i >= 0; i--)
			if (views.get(i).findViewById(id) != null)
				return views.get(i).findViewById(id);
		return null;
	}

	/** The cloud list after a folder tap, once loaded. */
	void open(String folder) throws Exception {
		TransferRecord before = Fragment_list.currentFolder;
		shadowOf(list.listView).performItemClick(shown().indexOf(folder) + 1);
		await(() -> Fragment_list.currentFolder != before && !list.loadingDialog.isShowing());
	}

	/** The back key on the cloud list. */
	void back() {
		list.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsSwitchPagesAndBackTwiceLeaves() throws Exception {
		logIn();
		assertEquals(0, pager().getCurrentItem());
		int[] tabs = { R.id.mf_upload, R.id.mf_transfer, R.id.mf_more, R.id.mf_filelist };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idle();
			assertEquals((i + 1) % 4, pager().getCurrentItem());
		}
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("item", 2).putExtra("toMsg", true)).setup().get();
		assertEquals(2, ((ViewPager) m.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(com.example.zerocloud.ui.GroupMessageActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyCloudOffersTheServerChoice() throws Exception {
		logIn();
		View bar = main.findViewById(R.id.fragmentpan_layout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		main.findViewById(R.id.fragmentpan_set).performClick();
		ChoiceServerActivity c = chooseTwoServers(main);
		assertEquals(View.INVISIBLE, c.findViewById(R.id.layout).getVisibility());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(2, UILApplication.storageHelper.getAsk());
		assertEquals(2, UILApplication.session.getEntries().length);
	}

	@Test
	public void uploadedFileIsOnTheServerAndUnchecked() throws Exception {
		logIn();
		upload("notes.txt", 30000);
		assertEquals(asList("notes.txt"), refresh());
		assertEquals("29.29KB", text(row(list.listView, 1), R.id.item_size));
		main.findViewById(R.id.mf_upload).performClick();
		Fragment_upload up = (Fragment_upload) main.pagerFragments.get(1);
		ListView files = up.getView().findViewById(R.id.listview);
		assertFalse(((android.widget.CheckBox) row(files, up.allItems.indexOf(new File(Environment.getExternalStorageDirectory(), "notes.txt")))
				.findViewById(R.id.upload_item_check)).isChecked());
		up.getView().findViewById(R.id.upload_btn).performClick();
		chooseTwoServers(main);
		assertEquals("请先选择文件！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, pager().getCurrentItem());
	}

	@Test
	public void uploadOverTheSpaceIsToldAndLeavesNothing() throws Exception {
		logIn();
		File f = new File(Environment.getExternalStorageDirectory(), "huge.bin");
		try (java.io.RandomAccessFile r = new java.io.RandomAccessFile(f, "rw")) {
			r.setLength(11L << 30);
		}
		upload(f);
		assertTrue(ShadowToast.showedToast("上传空间不足"));
		assertEquals("上传完成,失败 1个", ShadowToast.getTextOfLatestToast());
		assertEquals(asList(), refresh());
	}

	@Test
	public void newFolderIsCreatedOnTheServer() throws Exception {
		logIn();
		main.findViewById(R.id.fragmentpan_pkg).performClick();
		await(() -> list.newPkgDialog != null && list.newPkgDialog.isShowing());
		assertEquals("新建文件夹", text(list.newPkgDialog.getWindow().getDecorView(), R.id.dialog_newpkg_et));
		list.newPkgDialog.findViewById(R.id.dialog_newpkg_ok).performClick();
		await(() -> shown().contains("新建文件夹"));
		newFolder("docs");
		assertEquals(asList("docs", "新建文件夹"), refresh());
	}

	@Test
	public void folderOpensAndBackReturnsHome() throws Exception {
		logIn();
		newFolder("docs");
		open("docs");
		newFolder("inner");
		open("inner");
		assertEquals("inner", Fragment_list.currentFolder.getPath());
		assertTrue(shown().isEmpty());
		back();
		assertEquals(asList("inner"), shown());
		back();
		assertEquals(asList("docs"), shown());
		back();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sortByNameTogglesOrder() throws Exception {
		logIn();
		newFolder("b");
		newFolder("a");
		newFolder("c");
		assertEquals(asList("a", "b", "c"), shown());
		main.findViewById(R.id.fragmentpan_sort).performClick();
		shadowOf(popupList()).performItemClick(1);
		assertEquals(asList("c", "b", "a"), shown());
		main.findViewById(R.id.fragmentpan_sort).performClick();
		shadowOf(popupList()).performItemClick(1);
		assertEquals(asList("a", "b", "c"), shown());
	}

	@Test
	public void renameFolderAndFileKeepsTheExtension() throws Exception {
		logIn();
		upload("notes.txt", 100);
		newFolder("docs");
		act("docs", R.id.item_rename);
		assertEquals("docs", text(dialog().getWindow().getDecorView(), R.id.dialog_rename_et));
		((EditText) dialog().findViewById(R.id.dialog_rename_et)).setText("papers");
		dialog().findViewById(R.id.dialog_rename_ok).performClick();
		await(() -> shown().contains("papers"));
		act("notes.txt", R.id.item_rename);
		assertEquals("notes", text(dialog().getWindow().getDecorView(), R.id.dialog_rename_et));
		((EditText) dialog().findViewById(R.id.dialog_rename_et)).setText("plan");
		dialog().findViewById(R.id.dialog_rename_ok).performClick();
		await(() -> shown().contains("plan.txt"));
		assertEquals(asList("papers", "plan.txt"), refresh());
	}

	/** The move screen for the named entry, as its row's move button opens it. */
	com.example.zerocloud.ui.MoveFileDialog moveScreen(String name) {
		act(name, R.id.item_move);
		return Robolectric.buildActivity(com.example.zerocloud.ui.MoveFileDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void folderAndFileAreMovedIntoAFolder() throws Exception {
		logIn();
		upload("notes.txt", 100);
		newFolder("docs");
		newFolder("old");
		moveScreen("old").findViewById(R.id.dialog_movefilepath_cancel).performClick();
		list.resetView();
		assertEquals(asList("docs", "old", "notes.txt"), shown());
		for (String n : new String[] { "old", "notes.txt" }) {
			com.example.zerocloud.ui.MoveFileDialog d = moveScreen(n);
			ListView folders = d.findViewById(R.id.listview3);
			assertEquals("docs", text(row(folders, 0), R.id.item3_tv));
			shadowOf(folders).performItemClick(0);
			await(() -> !d.loadingDialog.isShowing());
			d.findViewById(R.id.dialog_movefilepath_ok).performClick();
			assertTrue(d.isFinishing());
			await(() -> !shown().contains(n));
		}
		assertEquals(asList("docs"), refresh());
		open("docs");
		assertEquals(asList("old", "notes.txt"), shown());
	}

	@Test
	public void folderAndFileAreDeleted() throws Exception {
		logIn();
		upload("notes.txt", 100);
		newFolder("docs");
		open("docs");
		newFolder("inner");
		back();
		String[][] asks = { { "docs", "    确定要删除该文件夹下面的文件及文件夹吗？" }, { "notes.txt", "确定要删除该文件吗？" } };
		for (String[] a : asks) {
			String n = a[0];
			act(n, R.id.item_delete);
			assertEquals(a[1], text(dialog().getWindow().getDecorView(), R.id.dialog_delete_text));
			int done = list.deleteDone;
			dialog().findViewById(R.id.dialog_delete_ok).performClick();
			await(() -> list.deleteDone > done);
			assertFalse(shown().contains(n));
		}
		assertTrue(refresh().isEmpty());
	}

	@Test
	public void downloadLandsInTheCompletedList() throws Exception {
		logIn();
		File up = upload("notes.txt", 5000);
		act("notes.txt", R.id.item_down);
		assertEquals(2, pager().getCurrentItem());
		File got = new File(UILApplication.appDataDirAlt + "/" + UILApplication.session.getUserId() + "/personDown/notes.txt"); // where downloads go
		await(() -> AppState.completedTasks.isEmpty() && got.length() == 5000);
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(up.toPath()), java.nio.file.Files.readAllBytes(got.toPath())));
		Fragment_translate t = Fragment_translate.instance;
		t.getView().findViewById(R.id.trans_com_iv).performClick();
		ListView done = t.getView().findViewById(R.id.lv_complete);
		assertEquals(1, done.getAdapter().getCount());
		assertEquals("notes.txt", text(row(done, 0), R.id.complete_name));
		main.findViewById(R.id.mf_filelist).performClick();
		act("notes.txt", R.id.item_down);
		assertEquals("您已下载过该文件！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.mf_transfer).performClick();
		t.getView().findViewById(R.id.transfer_kmore).performClick();
		popupView(main, R.id.pop_top_all).performClick();
		idle();
		popupView(main, R.id.popwin_com_down_del).performClick();
		assertEquals(0, done.getAdapter().getCount());
		assertFalse(got.exists());
	}

	@Test
	public void searchFindsOpensAndDeletes() throws Exception {
		logIn();
		upload("notes.txt", 100);
		newFolder("Notebooks");
		open("Notebooks");
		newFolder("inner");
		back();
		newFolder("music");
		main.findViewById(R.id.fragmentpan_search).performClick();
		com.example.zerocloud.ui.SearchActivity s = Robolectric.buildActivity(com.example.zerocloud.ui.SearchActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		EditText q = s.findViewById(R.id.etSearch);
		q.setText("NOTE");
		q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView hits = s.findViewById(R.id.mListView);
		assertEquals("notes.txt", text(row(hits, 0), R.id.item_filename));
		assertEquals("Notebooks", text(row(hits, 1), R.id.item_filename));
		shadowOf(hits).performItemClick(1);
		await(() -> hits.getAdapter().getCount() == 1);
		assertEquals("inner", text(row(hits, 0), R.id.item_filename));
		q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		row(hits, 0).findViewById(R.id.item_check).performClick();
		row(hits, 0).findViewById(R.id.item_delete).performClick();
		dialog().findViewById(R.id.dialog_delete_ok).performClick();
		assertEquals(1, hits.getAdapter().getCount());
		s.findViewById(R.id.bt_gotoA).performClick();
		await(() -> !shown().contains("notes.txt"));
		assertEquals(asList("music", "Notebooks"), refresh());
	}

	@Test
	public void uploadGoesToTheChosenFolder() throws Exception {
		logIn();
		newFolder("docs");
		main.findViewById(R.id.mf_upload).performClick();
		Fragment_upload up = (Fragment_upload) main.pagerFragments.get(1);
		up.getView().findViewById(R.id.upload_selete).performClick();
		com.example.zerocloud.ui.ChoicePathActivity c = Robolectric.buildActivity(com.example.zerocloud.ui.ChoicePathActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView folders = c.findViewById(R.id.listview3);
		assertEquals("docs", text(row(folders, 0), R.id.item3_tv));
		shadowOf(folders).performItemClick(0);
		await(() -> !c.loadingDialog.isShowing());
		c.findViewById(R.id.upload_path_ok).performClick();
		assertTrue(c.isFinishing());
		assertEquals(com.example.zerocloud.ui.ChoicePathActivity.selectedPath.getPath(), Fragment_upload.pathText.getText().toString());
		upload("notes.txt", 100);
		assertEquals(asList("docs"), refresh());
		open("docs");
		assertEquals(asList("notes.txt"), shown());
	}

	@Test
	public void fileInfoShowsItsServersAndFolderInfoItsTotals() throws Exception {
		logIn();
		newFolder("empty");
		newFolder("docs");
		open("docs");
		upload("notes.txt", 3000);
		refresh();
		act("notes.txt", R.id.item_info);
		GridView parts = dialog().findViewById(R.id.fileinfo_gridview);
		assertEquals(2, parts.getAdapter().getCount());
		assertEquals("公", text(row(parts, 0), R.id.fileinfo_item_cloud_verify));
		assertTrue(text(row(parts, 0), R.id.fileinfo_item_name).startsWith("DS-"));
		dialog().findViewById(R.id.fileinfo_ok).performClick();
		back();
		act("empty", R.id.item_info);
		await(() -> !list.loadingDialog.isShowing() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("该文件夹下没有文件！", ShadowToast.getTextOfLatestToast());
		act("docs", R.id.item_info);
		await(() -> !list.loadingDialog.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.piechart) != null);
		View d = dialog().getWindow().getDecorView();
		assertEquals("docs", text(d, R.id.folderinfo_title));
		assertEquals("1", text(d, R.id.namespace_filesize));
		assertEquals("2.92KB", text(d, R.id.namespace_size));
	}

	@Test
	public void tappedFileIsFetchedThenOpened() throws Exception {
		logIn();
		upload("notes.txt", 100);
		File got = new File(UILApplication.appDataDirAlt + "/" + UILApplication.session.getUserId() + "/personDown/notes.txt"); // where downloads go
		shadowOf(list.listView).performItemClick(1);
		await(() -> AppState.completedTasks.isEmpty() && got.length() == 100);
		shadowOf(list.listView).performItemClick(1);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/plain", view.getType());
		assertEquals(got.getPath(), view.getData().getPath());
	}

	/** The chart's shares are read back from their text in a locale with a decimal comma too. */
	@Test
	public void spaceSharesAreReadInACommaLocale() {
		java.util.Locale was = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			assertEquals(33.33f, com.example.zerocloud.util2.FormatUtils.ratioPercent(1, 3), 0f);
		} finally {
			java.util.Locale.setDefault(was);
		}
	}

	@Test
	public void spaceChartShowsTheCloudFiles() throws Exception {
		logIn();
		upload("notes.txt", 30000);
		main.findViewById(R.id.fragmentpan_head).performClick();
		Activity set = Robolectric.buildActivity(com.example.zerocloud.ui.SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		set.findViewById(R.id.setting_filestate).performClick();
		Activity spaces = Robolectric.buildActivity(com.example.zerocloud.ui.graphical.NameSpaceActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		spaces.findViewById(R.id.namespace_cloud).performClick();
		com.example.zerocloud.ui.graphical.GraphicalActivity g = Robolectric
				.buildActivity(com.example.zerocloud.ui.graphical.GraphicalActivity.class, shadowOf(spaces).getNextStartedActivity()).setup().get();
		await(() -> !g.loadingDialog.isShowing());
		assertEquals("云盘信息", text(g.getWindow().getDecorView(), R.id.graphical_title));
		assertEquals("1", text(g.getWindow().getDecorView(), R.id.namespace_filesize));
		assertEquals("29.29KB", text(g.getWindow().getDecorView(), R.id.namespace_size));
		java.lang.reflect.Field f = com.github.mikephil.charting.charts.PieChart.class.getDeclaredField("data");
		f.setAccessible(true);
		com.github.mikephil.charting.data.PieData data = (com.github.mikephil.charting.data.PieData) f.get(g.findViewById(R.id.piechart));
		assertEquals(2, data.getXVals().size());
	}

	/** Stand-in of the phone's contacts provider: raw contacts and their data rows in SQLite. */
	public static class PhoneContacts extends android.content.ContentProvider {
		android.database.sqlite.SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = android.database.sqlite.SQLiteDatabase.create(null);
			StringBuilder d = new StringBuilder();
			for (int i = 1; i <= 15; i++)
				d.append(", data").append(i);
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name, account_type, account_name)");
			db.execSQL("CREATE TRIGGER one_contact_each AFTER INSERT ON raw_contacts BEGIN UPDATE raw_contacts SET contact_id = NEW._id WHERE _id = NEW._id; END");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id, contact_id, mimetype" + d + ")");
			db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, display_name AS display_name_alt, 0 AS photo_id,"
					+ " (SELECT count(*) FROM data WHERE contact_id = raw_contacts._id AND mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number FROM raw_contacts");
			return true;
		}

		static String[] where(android.net.Uri u, String sel) {
			List<String> p = u.getPathSegments();
			String kind = p.size() > 1 && p.get(0).equals("data")
					? "mimetype = 'vnd.android.cursor.item/" + (p.get(1).equals("phones") ? "phone_v2" : p.get(1).replaceAll("s$", "") + "_v2") + "'" : null;
			String w = kind == null ? sel : sel == null ? kind : "(" + sel + ") AND " + kind;
			if (p.size() > 1 && p.get(0).equals("raw_contacts"))
				w = "_id = " + p.get(1);
			return new String[] { p.get(0), w };
		}

		@Override
		public android.database.Cursor query(android.net.Uri u, String[] cols, String sel, String[] args, String order) {
			String[] t = where(u, sel);
			return db.query(t[0], cols, t[1], args, null, null, order);
		}

		@Override
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			String t = u.getPathSegments().get(0);
			if (t.equals("data")) {
				v.put("contact_id", v.getAsLong("raw_contact_id"));
				if ("vnd.android.cursor.item/name".equals(v.getAsString("mimetype")))
					db.execSQL("UPDATE raw_contacts SET display_name = ? WHERE _id = ?", new Object[] { v.getAsString("data1"), v.getAsLong("raw_contact_id") });
			}
			return android.content.ContentUris.withAppendedId(u, db.insert(t, null, v));
		}

		@Override
		public int delete(android.net.Uri u, String sel, String[] args) {
			String[] t = where(u, sel);
			db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + t[1] + ")", args);
			return db.delete(t[0], t[1], args);
		}

		@Override
		public int update(android.net.Uri u, android.content.ContentValues v, String sel, String[] args) {
			String[] t = where(u, sel);
			return db.update(t[0], v, t[1], args);
		}

		@Override
		public String getType(android.net.Uri u) {
			return null;
		}

		/** A contact with a phone number, as the phone's contacts app adds one. */
		void add(String name, String phone) {
			long id = db.insert("raw_contacts", "display_name", new android.content.ContentValues());
			insert(android.provider.ContactsContract.Data.CONTENT_URI, values(id, "name", name));
			insert(android.provider.ContactsContract.Data.CONTENT_URI, values(id, "phone_v2", phone));
		}

		static android.content.ContentValues values(long raw, String kind, String data1) {
			android.content.ContentValues v = new android.content.ContentValues();
			v.put("raw_contact_id", raw);
			v.put("mimetype", "vnd.android.cursor.item/" + kind);
			v.put("data1", data1);
			v.put("data2", 2);
			return v;
		}

		/** Name and phone of each contact. */
		List<String> list() {
			List<String> l = new java.util.ArrayList<>();
			try (android.database.Cursor c = db.rawQuery("SELECT r.display_name, d.data1 FROM raw_contacts r JOIN data d ON d.raw_contact_id = r._id"
					+ " AND d.mimetype = 'vnd.android.cursor.item/phone_v2' ORDER BY r._id", null)) {
				while (c.moveToNext())
					l.add(c.getString(0) + " " + c.getString(1));
			}
			return l;
		}
	}

	@Test
	public void contactsAreBackedUpAndRestored() throws Exception {
		PhoneContacts phone = Robolectric.setupContentProvider(PhoneContacts.class, android.provider.ContactsContract.AUTHORITY);
		phone.add("Alice", "123");
		phone.add("Bob", "456");
		logIn();
		main.findViewById(R.id.fragmentpan_head).performClick();
		Activity set = Robolectric.buildActivity(com.example.zerocloud.ui.SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		set.findViewById(R.id.setting_contact).performClick();
		com.example.zerocloud.ui.ContactActivity c = Robolectric.buildActivity(com.example.zerocloud.ui.ContactActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		await(() -> !c.loadingDialog.isShowing());
		c.findViewById(R.id.backup).performClick();
		assertEquals("通讯录", text(dialog().getWindow().getDecorView(), R.id.dialog_contact_edittext));
		dialog().findViewById(R.id.dialog_contact_ok).performClick();
		chooseTwoServers(c);
		await(() -> "备份完成！".equals(ShadowToast.getTextOfLatestToast()));
		ListView backups = c.findViewById(R.id.contact_listview);
		assertEquals("通讯录.dat", text(row(backups, 0), R.id.contact_filename));
		assertEquals("2位联系人", text(row(backups, 0), R.id.contact_count));
		phone.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI, "1 = 1", null); // the phone loses its contacts
		phone.add("Carol", "789");
		row(backups, 0).findViewById(R.id.contact_check).performClick();
		row(backups, 0).findViewById(R.id.contact_reducation).performClick();
		popupView(c, R.id.contact_overrite).performClick();
		dialog().findViewById(R.id.dialog_contact_ok).performClick();
		await(() -> !c.loadingDialog.isShowing());
		assertEquals("还原完成 插入2个 更新0个", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("Alice 123", "Bob 456"), phone.list());
		phone.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI, "display_name = 'Bob'", null);
		phone.db.execSQL("UPDATE data SET data1 = '999' WHERE data1 = '123'");
		row(backups, 0).findViewById(R.id.contact_check).performClick();
		row(backups, 0).findViewById(R.id.contact_reducation).performClick();
		popupView(c, R.id.contact_update).performClick();
		await(() -> !c.loadingDialog.isShowing());
		assertEquals("还原完成 插入1个 更新1个", ShadowToast.getTextOfLatestToast());
		assertEquals(new java.util.TreeSet<>(asList("Alice 123", "Alice 999", "Bob 456")), new java.util.TreeSet<>(phone.list()));
		row(backups, 0).findViewById(R.id.contact_check).performClick();
		row(backups, 0).findViewById(R.id.contact_rename).performClick();
		((EditText) dialog().findViewById(R.id.dialog_rename_et)).setText("work");
		dialog().findViewById(R.id.dialog_rename_ok).performClick();
		await(() -> "work.dat".equals(text(row(backups, 0), R.id.contact_filename)));
		c.finish();
		com.example.zerocloud.ui.ContactActivity again = Robolectric.buildActivity(com.example.zerocloud.ui.ContactActivity.class).setup().get();
		await(() -> !again.loadingDialog.isShowing());
		ListView kept = again.findViewById(R.id.contact_listview);
		assertEquals("work.dat", text(row(kept, 0), R.id.contact_filename));
		row(kept, 0).findViewById(R.id.contact_check).performClick();
		row(kept, 0).findViewById(R.id.contact_delete).performClick();
		dialog().findViewById(R.id.dialog_delete_ok).performClick();
		await(() -> kept.getAdapter().getCount() == 0);
		com.example.zerocloud.ui.ContactActivity last = Robolectric.buildActivity(com.example.zerocloud.ui.ContactActivity.class).setup().get();
		await(() -> !last.loadingDialog.isShowing());
		assertEquals(0, ((ListView) last.findViewById(R.id.contact_listview)).getAdapter().getCount());
		phone.db.close();
	}

	/** Stand-in of the phone's media store: the pictures on the card, and no other media. */
	public static class Pictures extends android.content.ContentProvider {
		static final List<String> paths = new java.util.ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri u, String[] cols, String sel, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_data" });
			for (String p : paths)
				if (u.getPath().contains("/images/"))
					c.addRow(new Object[] { p });
			return c;
		}

		@Override
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		@Override
		public int delete(android.net.Uri u, String sel, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri u, android.content.ContentValues v, String sel, String[] args) {
			return 0;
		}

		@Override
		public String getType(android.net.Uri u) {
			return null;
		}
	}

	@Test
	public void galleryPicturesAreUploaded() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		Pictures.paths.clear();
		for (String n : new String[] { "p1.jpg", "p2.jpg" }) {
			File f = new File(camera, n);
			java.nio.file.Files.write(f.toPath(), new byte[1000]);
			Pictures.paths.add(f.getPath());
		}
		Robolectric.setupContentProvider(Pictures.class, android.provider.MediaStore.AUTHORITY);
		logIn();
		main.findViewById(R.id.mf_upload).performClick();
		Fragment_upload up = (Fragment_upload) main.pagerFragments.get(1);
		up.getView().findViewById(R.id.fl1).performClick();
		idle();
		GridView folders = up.getView().findViewById(R.id.gridview);
		assertEquals(1, folders.getAdapter().getCount());
		shadowOf(folders).performItemClick(0);
		com.example.zerocloud.ui.ShowImageActivity show = Robolectric.buildActivity(com.example.zerocloud.ui.ShowImageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		GridView pics = show.findViewById(R.id.child_grid);
		assertEquals(2, pics.getAdapter().getCount());
		shadowOf(pics).performItemClick(0);
		shadowOf(pics).performItemClick(1);
		show.findViewById(R.id.bt_uploading).performClick();
		chooseTwoServers(show);
		assertTrue(show.isFinishing());
		assertEquals(2, pager().getCurrentItem());
		await(() -> AppState.pendingTasks.isEmpty());
		assertEquals(asList("p1.jpg", "p2.jpg"), refresh());
	}
}
