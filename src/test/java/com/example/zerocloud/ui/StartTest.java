package com.example.zerocloud.ui;

import static com.example.zerocloud.JobTesting.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.CrashHandler;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.gesture.GestureActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.view.MyScrollLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

/** The start, login and account jobs, from the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static final String EMAIL = "ann@example.com", PWD = "secret123";

	@Rule
	public StandInServer stand = new StandInServer();

	Application app;
	PreferencesStore prefs;

	/** A new process: the app's statics as at start. */
	@Before
	public void fresh() {
		freshProcess();
		SearchRegionActivity.selectedRegion = null;
		app = RuntimeEnvironment.getApplication();
		prefs = UILApplication.storageHelper;
	}

	Intent launch() {
		LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The launcher routes to login; the login screen is built and the service it starts connects. */
	LoginActivity openLogin() throws Exception {
		prefs.setFirst(false);
		Intent next = launch();
		assertEquals(LoginActivity.class.getName(), target(next));
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		connect(a);
		return a;
	}

	/** Runs the service LoginActivity started (Robolectric only records it) until its broadcast is handled. */
	void connect(LoginActivity a) throws Exception {
		assertEquals(MyService.class.getName(), target(shadowOf(app).getNextStartedService()));
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		await(() -> a.syncState != null && a.syncState.getDeleteCount() == 1);
		drain(a);
	}

	/** Waits until the screen's worker has run what was queued and the replies are handled. */
	static void drain(BaseActivity a) throws Exception {
		boolean[] ran = { false };
		a.worker.enqueue(() -> ran[0] = true);
		await(() -> ran[0]);
		idle();
	}

	/** A user registered on a session of its own, as the registration screen does. */
	long register() throws Exception {
		return signUp(stand, EMAIL, PWD, "my hint");
	}

	static Intent started(Activity a) throws Exception {
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs in through the form and returns the intent of the main screen. */
	Intent logIn(LoginActivity a, String user) throws Exception {
		type(a, R.id.edtTxt_username, user);
		type(a, R.id.edtTxt_password, PWD);
		a.findViewById(R.id.btn_login_entry).performClick();
		Intent main = started(a);
		assertEquals(MainActivity.class.getName(), target(main));
		return main;
	}

	@Test
	public void firstLaunchShowsGuideThenLogin() {
		Intent next = launch();
		assertEquals(GuideActivity2.class.getName(), target(next));
		GuideActivity2 g = Robolectric.buildActivity(GuideActivity2.class, next).setup().get();
		MyScrollLayout pages = g.findViewById(R.id.ScrollLayout);
		assertEquals(3, pages.getChildCount());
		pages.snapToPage(2);
		pages.getChildAt(2).performClick();
		assertEquals(LoginActivity.class.getName(), target(shadowOf(g).getNextStartedActivity()));
		assertEquals(LoginActivity.class.getName(), target(launch()));
	}

	@Test
	public void savedUserGoesToGestureOnlyWithAGesture() {
		prefs.setFirst(false);
		prefs.setUserId(10001);
		assertEquals(LoginActivity.class.getName(), target(launch()));
		prefs.setGpValue("10001", "0125");
		Intent next = launch();
		assertEquals(GestureActivity.class.getName(), target(next));
		assertFalse(Robolectric.buildActivity(GestureActivity.class, next).setup().get().isFinishing());
	}

	@Test
	public void logInWithIdReachesMain() throws Exception {
		long id = register();
		LoginActivity a = openLogin();
		logIn(a, String.valueOf(id));
		assertTrue(UILApplication.offlineMode);
		assertEquals(id, (long) prefs.getUserId());
		assertEquals(String.valueOf(id), prefs.getName());
		assertTrue(prefs.isAutoLogin());
		// a file shared while logged in opens main, also from a provider that gives no path
		Robolectric.buildContentProvider(SharedFiles.class).create("shared");
		Intent share = new Intent(Intent.ACTION_SEND).setData(Uri.parse("content://shared/a.txt"));
		assertEquals(MainActivity.class.getName(), target(shadowOf(Robolectric.buildActivity(LoadingActivity.class, share).setup().get()).getNextStartedActivity()));
	}

	/** Another app's files, named but with no path column. */
	public static class SharedFiles extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			c.addRow(new Object[] { u.getLastPathSegment() });
			return c;
		}
		public String getType(Uri u) { return "text/plain"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void badInputAndWrongPasswordAreToasted() throws Exception {
		register();
		LoginActivity a = openLogin();
		String[][] cases = { { "", PWD, "请输入正确的邮箱或ID" }, { "123456789012345678901234567890123", PWD, "用户名长度为0~32位" },
				{ " " + EMAIL, PWD, "用户名不能有空格" }, { EMAIL, "", "密码不能为空" } };
		for (String[] c : cases) {
			type(a, R.id.edtTxt_username, c[0]);
			type(a, R.id.edtTxt_password, c[1]);
			a.findViewById(R.id.btn_login_entry).performClick();
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
			assertFalse(a.loadingDialog.isShowing());
		}
		type(a, R.id.edtTxt_password, "wrong-one");
		a.findViewById(R.id.btn_login_entry).performClick();
		await(() -> !a.loadingDialog.isShowing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(UILApplication.offlineMode);
	}

	@Test
	public void autoLoginUsesTheSavedAccount() throws Exception {
		long id = register();
		prefs.setName(EMAIL);
		prefs.setPwd(PWD);
		prefs.setUserId(id);
		prefs.setAutoLogin(true);
		LoginActivity a = openLogin();
		assertEquals(MainActivity.class.getName(), target(started(a)));
		assertEquals(id, UILApplication.session.getUserId());
		assertEquals(EMAIL, prefs.getName());
	}

	@Test
	public void failedAutoLoginLeavesAWorkingForm() throws Exception {
		register();
		prefs.setName(EMAIL);
		prefs.setPwd("changed-elsewhere");
		prefs.setAutoLogin(true);
		LoginActivity a = openLogin();
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.wait).getVisibility());
		logIn(a, EMAIL);
	}

	@Test
	public void leavingTheUserFieldPreparesTheAccount() throws Exception {
		register();
		LoginActivity a = openLogin();
		leaveUserField(a);
		byte[] key = UILApplication.session.getClient().sessionKey;
		assertNotNull(key);
		logIn(a, EMAIL);
		assertArrayEquals(key, UILApplication.session.getClient().sessionKey);
	}

	/** The stand-in restarts on its port and so forgets every session (its socket closes once its accept ends). */
	/** The user field loses focus to the password field, and the account is prepared in the background. */
	static void leaveUserField(LoginActivity a) throws Exception {
		type(a, R.id.edtTxt_username, EMAIL);
		a.findViewById(R.id.edtTxt_username).requestFocus();
		a.findViewById(R.id.edtTxt_password).requestFocus();
		await(() -> EMAIL.equals(a.savedUsername));
	}

	@Test
	public void loginRecoversWhenThePreparedSessionExpired() throws Exception {
		register();
		LoginActivity a = openLogin();
		leaveUserField(a);
		stand.restart();
		register();
		logIn(a, EMAIL);
	}

	@Test
	public void unreachableServerIsReportedAndNothingSaved() throws Exception {
		register();
		LoginActivity a = openLogin();
		stand.server.stop();
		type(a, R.id.edtTxt_username, EMAIL);
		type(a, R.id.edtTxt_password, PWD);
		a.findViewById(R.id.btn_login_entry).performClick();
		await(() -> !a.loadingDialog.isShowing());
		assertEquals("网络连接有问题", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.isAutoLogin());
	}

	@Test
	public void offlineForceLoginAndVersionDialogs() throws Exception {
		register();
		prefs.setFirst(false);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app, LoginActivity.class).putExtra("restart", 1)).setup().get();
		Dialog offline = dialog();
		connect(a);
		assertTrue(ShadowDialog.getLatestDialog() == offline);
		AccountManager mine = UILApplication.session, other = new AccountManager("127.0.0.1", stand.server.getPort());
		UILApplication.session = mine;
		assertEquals(ResultCode.SUCCESS, other.createSession(EMAIL));
		assertEquals(ResultCode.SUCCESS, other.login(EMAIL, PWD, "", "", false));
		type(a, R.id.edtTxt_username, EMAIL);
		type(a, R.id.edtTxt_password, PWD);
		a.findViewById(R.id.btn_login_entry).performClick();
		await(() -> ShadowDialog.getLatestDialog() != offline && !a.loadingDialog.isShowing());
		Dialog force = dialog();
		force.findViewById(R.id.dialog_forcelogin_ok).performClick();
		assertFalse(force.isShowing());
		assertEquals(MainActivity.class.getName(), target(started(a)));
		a.handler.sendEmptyMessage(2);
		idle();
		Dialog update = dialog();
		update.findViewById(R.id.checkversion_cancle).performClick();
		assertEquals(View.VISIBLE, update.findViewById(R.id.checkversion_down).getVisibility());
		assertFalse(update.findViewById(R.id.checkversion_install).isEnabled());
		type(a, R.id.edtTxt_username, EMAIL);
		type(a, R.id.edtTxt_password, PWD);
		offline.findViewById(R.id.dialog_offline_relogin).performClick();
		assertFalse(offline.isShowing());
		assertEquals(MainActivity.class.getName(), target(started(a)));
	}

	@Test
	public void newerVersionOnTheServerShowsTheVersionErrorDialog() throws Exception {
		System.setProperty("zerocloud.stub.version", "1.1.1");
		try {
			LoginActivity a = openLogin();
			dialog().findViewById(R.id.dialog_versionerror_ok).performClick();
			assertTrue(a.isFinishing());
		} finally {
			System.clearProperty("zerocloud.stub.version");
		}
	}

	@Test
	public void regionSearchSetsTheUserType() throws Exception {
		LoginActivity a = openLogin();
		a.findViewById(R.id.tv_login_yu).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		SearchRegionActivity r = Robolectric.buildActivity(SearchRegionActivity.class, search).setup().get();
		type(r, R.id.editText, "nowhere");
		r.findViewById(R.id.search).performClick();
		await(() -> "您搜索的域不存在".equals(ShadowToast.getTextOfLatestToast()));
		type(r, R.id.editText, "loc");
		r.findViewById(R.id.search).performClick();
		ListView list = r.findViewById(R.id.listview);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("搜索到1个结果", ShadowToast.getTextOfLatestToast());
		shadowOf(list).populateItems();
		assertEquals("local", text(list.getChildAt(0), R.id.school_name));
		shadowOf(list).performItemClick(0);
		assertTrue(r.isFinishing());
		assertEquals("local", SearchRegionActivity.selectedRegion.getName());
		shadowOf(a).receiveResult(search, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals("一般用户", text(a.getWindow().getDecorView(), R.id.tv_login_yu));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout).getVisibility());
		a.findViewById(R.id.tv_login_yu).performClick();
		assertEquals("域用户", text(a.getWindow().getDecorView(), R.id.tv_login_yu));
	}

	@Test
	public void forgottenPasswordHintIsSentByEmail() throws Exception {
		register();
		LoginActivity a = openLogin();
		a.findViewById(R.id.tv_login_fogetPassWord).performClick();
		FindHintActivity f = Robolectric.buildActivity(FindHintActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		type(f, R.id.edt_findEmail, "nobody@example.com");
		f.findViewById(R.id.btn_apply).performClick();
		await(() -> !f.loadingDialog.isShowing());
		assertEquals(ResultCode.FAILURE.toString(), ShadowToast.getTextOfLatestToast());
		type(f, R.id.edt_findEmail, EMAIL);
		f.findViewById(R.id.btn_apply).performClick();
		await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(" " + EMAIL, text(dialog().getWindow().getDecorView(), R.id.dialog_email_tv));
	}

	/** Logs in and opens the main screen; the app then goes to the background. */
	ActivityController<MainActivity> mainInBackground() throws Exception {
		register();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn(openLogin(), EMAIL)).setup();
		awaitCloudRoot();
		ShadowLog.clear();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.emptyList());
		main.pause().stop();
		await(() -> ShadowLog.getLogsForTag("状态").size() == 1);
		assertEquals("后台", ShadowLog.getLogsForTag("状态").get(0).msg);
		return main;
	}

	@Test
	public void sessionIsKeptAcrossBackgroundAndForeground() throws Exception {
		ActivityController<MainActivity> main = mainInBackground();
		main.restart().resume();
		await(() -> ShadowLog.getLogsForTag("状态").size() == 2);
		assertEquals("前台", ShadowLog.getLogsForTag("状态").get(1).msg);
		assertEquals(ResultCode.SUCCESS, UILApplication.session.refreshToken());
	}

	@Test
	public void sessionExpiredWhileAwayShowsTheExpiryDialog() throws Exception {
		ActivityController<MainActivity> main = mainInBackground();
		stand.restart();
		main.restart().resume();
		await(() -> main.get().expiredDialog.isShowing());
		assertEquals("验证已过期，请重新登录！", text(main.get().expiredDialog.getWindow().getDecorView(), R.id.dialog_default_content1));
		main.get().expiredDialog.findViewById(R.id.dialog_default_ok).performClick();
		Intent login = shadowOf(main.get()).getNextStartedActivity();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		register();
		connect(a);
		assertEquals(MainActivity.class.getName(), target(started(a)));
	}

	@Test
	public void crashLogIsWrittenAndCleanedAtNextLogin() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(UILApplication.appDataDir + "/crash/");
		// uncaughtException would end the JVM (System.exit): its log writer runs alone
		Method write = CrashHandler.class.getDeclaredMethod("writeCrashLog", Throwable.class);
		write.setAccessible(true);
		write.invoke(CrashHandler.getInstance(), new IllegalStateException("boom"));
		File[] logs = dir.listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().contains("boom"));
		register();
		logIn(openLogin(), EMAIL);
		await(() -> dir.listFiles().length == 0);
		assertEquals(logs[0].getName(), prefs.getEfName());
	}
}
