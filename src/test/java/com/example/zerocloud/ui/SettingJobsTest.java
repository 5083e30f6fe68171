package com.example.zerocloud.ui;

import static com.example.zerocloud.JobTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.example.zerocloud.R;
import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.packet.ChunkStatePacket;
import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.gesture.ChangeGesturePwd;
import com.example.zerocloud.ui.gesture.Gesture;
import com.example.zerocloud.ui.gesture.GestureActivity;
import com.example.zerocloud.ui.safe.ModifyBindEmailActivity;
import com.example.zerocloud.ui.safe.SafeActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.view.MySwitch;
import com.example.zerocloud.view.gestureview.GestureLockView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The settings and security jobs (gesture, password, email, upload path, profile, logout) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
	static final String EMAIL = "set@example.com", PWD = "secret123", GESTURE = "14789";

	@Rule
	public StandInServer stand = new StandInServer();

	Application app;
	PreferencesStore prefs;
	long id;

	/** A new process with a registered user; nobody logged in yet. */
	@Before
	public void fresh() throws Exception {
		freshProcess();
		app = RuntimeEnvironment.getApplication();
		prefs = UILApplication.storageHelper;
		prefs.setFirst(false);
		id = signUp(stand, EMAIL, PWD, "hint");
	}

	/** The login screen as the app opens it, its service connected (the app's own try without a login ended). */
	LoginActivity loginScreen(Intent i) throws Exception {
		ShadowLog.clear();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		await(() -> a.syncState != null);
		return a;
	}

	/** Types the account and password and logs in, confirming the force-login dialog if it comes. */
	static Intent logIn(LoginActivity a, String user, String pwd) throws Exception {
		type(a, R.id.edtTxt_username, user);
		type(a, R.id.edtTxt_password, pwd);
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.btn_login_entry).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null || !a.loadingDialog.isShowing() && ShadowDialog.getLatestDialog() != before);
		Dialog d = ShadowDialog.getLatestDialog();
		if (shadowOf(a).peekNextStartedActivity() == null && d != null && d.isShowing() && d.findViewById(R.id.dialog_forcelogin_ok) != null)
			d.findViewById(R.id.dialog_forcelogin_ok).performClick();
		return started(a, MainActivity.class);
	}

	MainActivity main;

	/** Logged in through the login screen, on the main screen. */
	MainActivity main() throws Exception {
		LoginActivity a = loginScreen(new Intent(app, LoginActivity.class));
		main = open(MainActivity.class, logIn(a, EMAIL, PWD));
		awaitCloudRoot();
		return main;
	}

	/** The main screen's avatar opens the settings screen. */
	SettingActivity settings() throws Exception {
		main();
		main.findViewById(R.id.fragmentpan_head).performClick();
		return open(SettingActivity.class, started(main, SettingActivity.class));
	}

	SafeActivity safe() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_safe).performClick();
		return open(SafeActivity.class, started(s, SafeActivity.class));
	}

	/** Draws the pattern (digits 1-9, row by row) on the lock view. */
	static void draw(GestureLockView v, String pattern) {
		float cell = Math.min(v.getWidth(), v.getHeight()) / 3f;
		assertTrue(cell > 0);
		float left = (v.getWidth() - cell * 3) / 2, top = (v.getHeight() - cell * 3) / 2;
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < pattern.length(); k++) {
			int i = pattern.charAt(k) - '1';
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					left + cell * (i % 3) + cell / 2, top + cell * (i / 3) + cell / 2, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	@Test
	public void gestureAtStartOpensTheLoginThatLogsIn() throws Exception {
		prefs.setUserId(id);
		prefs.setName(EMAIL);
		prefs.setPwd(PWD);
		prefs.setAutoLogin(true);
		prefs.setGpValue(String.valueOf(id), GESTURE);
		LoadingActivity l = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle();
		GestureActivity g = open(GestureActivity.class, started(l, GestureActivity.class));
		draw(g.findViewById(R.id.gv), "123");
		assertEquals("密码错误，还可以输入4次", text(g, R.id.text));
		assertFalse(g.isFinishing());
		draw(g.findViewById(R.id.gv), GESTURE);
		assertTrue(g.isFinishing());
		LoginActivity a = loginScreen(started(g, LoginActivity.class));
		assertEquals(MainActivity.class.getName(), started(a, MainActivity.class).getComponent().getClassName());
		assertEquals(0, prefs.getCountValue(String.valueOf(id)));
	}

	@Test
	public void gestureIsSetChangedAndTurnedOff() throws Exception {
		SafeActivity s = safe();
		assertEquals("未开启", text(s, R.id.setting_pwdstate_tv));
		s.findViewById(R.id.setting_gesture).performClick();
		Intent gi = started(s, Gesture.class);
		Gesture g = Robolectric.buildActivity(Gesture.class, gi).setup().get();
		MySwitch sw = g.findViewById(R.id.mswitch);
		sw.performClick();
		Intent ci = started(g, ChangeGesturePwd.class);
		ChangeGesturePwd c = open(ChangeGesturePwd.class, ci);
		draw(c.findViewById(R.id.changeGv), "123");
		assertEquals("长度不够", ShadowToast.getTextOfLatestToast());
		draw(c.findViewById(R.id.changeGv), "123654");
		draw(c.findViewById(R.id.changeGv), "123654");
		back(g, ci, c);
		assertTrue(sw.isChecked());
		assertEquals("123654", prefs.getGpValue(String.valueOf(id)));
		assertEquals(View.VISIBLE, g.findViewById(R.id.modify_gesture).getVisibility());
		// change: the old pattern, then the new one twice
		g.findViewById(R.id.modify_gesture).performClick();
		ChangeGesturePwd m = open(ChangeGesturePwd.class, started(g, ChangeGesturePwd.class));
		draw(m.findViewById(R.id.changeGv), "123");
		assertEquals("密码错误，还可以输入4次", text(m, R.id.gesturepwd_hint));
		draw(m.findViewById(R.id.changeGv), "123654");
		assertEquals("请输入新手势密码", text(m, R.id.gesturepwd_hint));
		draw(m.findViewById(R.id.changeGv), "147852");
		draw(m.findViewById(R.id.changeGv), "147852");
		assertTrue(m.isFinishing());
		assertEquals("147852", prefs.getGpValue(String.valueOf(id)));
		// off: the current pattern confirms it
		sw.performClick();
		Intent vi = started(g, GestureActivity.class);
		GestureActivity v = open(GestureActivity.class, vi);
		assertFalse(text(v, R.id.text).startsWith("密码错误"));
		draw(v.findViewById(R.id.gv), "147852");
		back(g, vi, v);
		assertFalse(sw.isChecked());
		assertEquals("", prefs.getGpValue(String.valueOf(id)));
		g.finish();
		shadowOf(s).receiveResult(gi, Activity.RESULT_CANCELED, null);
		assertEquals("未开启", text(s, R.id.setting_pwdstate_tv));
	}

	@Test
	public void changedLoginPasswordIsTheOnlyOneThatLogsIn() throws Exception {
		SafeActivity s = safe();
		s.findViewById(R.id.setting_change_pwd).performClick();
		ModifyPwdActivity m = open(ModifyPwdActivity.class, started(s, ModifyPwdActivity.class));
		type(m, R.id.modify_oldpwd, PWD);
		type(m, R.id.modify_newpwd, "newsecret1");
		type(m, R.id.modify_newpwd2, "newsecret1");
		type(m, R.id.modify_hint, "new hint");
		m.findViewById(R.id.modify_ok).performClick();
		Intent li = started(m, LoginActivity.class);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.isAutoLogin());
		assertEquals("", prefs.getPwd());
		LoginActivity a = loginScreen(li);
		type(a, R.id.edtTxt_username, EMAIL);
		type(a, R.id.edtTxt_password, PWD);
		a.findViewById(R.id.btn_login_entry).performClick();
		await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		logIn(a, EMAIL, "newsecret1");
	}

	@Test
	public void boundEmailIsChangedWithBothCodes() throws Exception {
		SafeActivity s = safe();
		s.findViewById(R.id.setting_modify_bindemail).performClick();
		ModifyBindEmailActivity b = open(ModifyBindEmailActivity.class, started(s, ModifyBindEmailActivity.class));
		assertEquals(EMAIL, text(b, R.id.modify_bindemai_old));
		type(b, R.id.modify_bindemai_current, "new@example.com");
		b.findViewById(R.id.modify_bindemai_getcode).performClick();
		await(() -> text(b, R.id.modify_bindemai_getcode).endsWith("秒后重新获取"));
		assertEquals("已将验证码发送到您的邮箱！请注意查收", ShadowToast.getTextOfLatestToast());
		assertFalse(b.findViewById(R.id.modify_bindemai_getcode).isEnabled());
		type(b, R.id.modify_bindemai_old_code, stand.server.getVerifyCode(EMAIL));
		type(b, R.id.modify_bindemai_current_code, stand.server.getVerifyCode("new@example.com"));
		b.findViewById(R.id.ok).performClick();
		await(b::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("new@example.com", UILApplication.session.getCurrentUser().email);
		AccountManager other = new AccountManager("127.0.0.1", stand.server.getPort());
		assertEquals(ResultCode.SUCCESS, other.createSession("new@example.com"));
		assertEquals(ResultCode.SUCCESS, other.login("new@example.com", PWD, "", "", true));
	}

	/** The default upload path screen, opened from settings. */
	static SetCloudFIiePathActivity uploadPath(SettingActivity s) throws Exception {
		s.findViewById(R.id.setting_defaultpath).performClick();
		return open(SetCloudFIiePathActivity.class, started(s, SetCloudFIiePathActivity.class));
	}

	@Test
	public void defaultUploadServersAreChosenAndKept() throws Exception {
		SettingActivity s = settings();
		SetCloudFIiePathActivity p = uploadPath(s);
		p.findViewById(R.id.setfilepath_defaultpath).performClick();
		Intent ci = started(p, ChoiceServerActivity.class);
		ChoiceServerActivity c = open(ChoiceServerActivity.class, ci);
		GridView grid = c.findViewById(R.id.serverchoice_pubGridView);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 0);
		c.findViewById(R.id.serverchoice_ok).performClick();
		back(p, ci, c);
		assertEquals(2, ((GridView) p.findViewById(R.id.setfilepath_gridview)).getAdapter().getCount());
		p.findViewById(R.id.setfilepath_ok).performClick();
		assertTrue(p.isFinishing());
		assertEquals(2, prefs.getAsk());
		assertEquals(2, prefs.getStringSet(String.valueOf(id)).size());
		SetCloudFIiePathActivity again = uploadPath(s);
		assertEquals(2, ((GridView) again.findViewById(R.id.setfilepath_gridview)).getAdapter().getCount());
	}

	@Test
	public void aCloudFoundByItsIdJoinsTheGridItWasAddedTo() throws Exception {
		SettingActivity s = settings();
		SetCloudFIiePathActivity p = uploadPath(s);
		p.findViewById(R.id.setfilepath_defaultpath).performClick();
		ChoiceServerActivity c = open(ChoiceServerActivity.class, started(p, ChoiceServerActivity.class));
		for (int add : new int[] { R.id.serverchoice_add2, R.id.serverchoice_add }) {
			c.findViewById(add).performClick();
			IntentForResult f = shadowOf(c).getNextStartedActivityForResult();
			assertEquals(add == R.id.serverchoice_add ? 1 : 2, f.requestCode);
			SearchServerActivity q = open(SearchServerActivity.class, f.intent);
			ShadowToast.reset();
			type(q, R.id.server_search_edit, "99");
			q.findViewById(R.id.server_search_ok).performClick();
			await(() -> "该云ID不存在".equals(ShadowToast.getTextOfLatestToast()));
			type(q, R.id.server_search_edit, "3");
			q.findViewById(R.id.server_search_ok).performClick();
			back(c, f.intent, q);
		}
		GridView pub = c.findViewById(R.id.serverchoice_pubGridView), pri = c.findViewById(R.id.serverchoice_priGridView);
		assertEquals(3, pub.getAdapter().getCount());
		assertEquals(1, pri.getAdapter().getCount());
		assertEquals("DS-3", ((ConnectionConfig) pri.getAdapter().getItem(0)).serverName);
	}

	@Test
	public void leavingTheServerChoiceKeepsBothChoicesOnScreen() throws Exception {
		SettingActivity s = settings();
		SetCloudFIiePathActivity p = uploadPath(s);
		p.findViewById(R.id.setfilepath_defaultpath).performClick();
		Intent ci = started(p, ChoiceServerActivity.class);
		ChoiceServerActivity c = open(ChoiceServerActivity.class, ci);
		c.findViewById(R.id.serverchoice_back).performClick();
		back(p, ci, c);
		assertTrue(((android.widget.RadioButton) p.findViewById(R.id.setfilepath_everytime)).isChecked());
		assertTrue(p.findViewById(R.id.setfilepath_defaultpath).isShown());
		p.findViewById(R.id.setfilepath_ok).performClick();
		assertEquals(1, prefs.getAsk());
	}

	@Test
	public void settingsShowTheUserAndTheSpaceUsed() throws Exception {
		SettingActivity s = settings();
		await(() -> text(s, R.id.setting_space).contains("/"));
		assertEquals("0.00KB/10.00GB", text(s, R.id.setting_space));
		assertEquals(String.valueOf(id), text(s, R.id.setting_userId));
		assertEquals("set", text(s, R.id.setting_name));
	}

	@Test
	public void logoutReturnsToTheLoginScreen() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_ok).performClick();
		Intent li = started(s, LoginActivity.class);
		assertFalse(UILApplication.offlineMode);
		assertFalse(prefs.isAutoLogin());
		assertEquals("", prefs.getPwd());
		assertEquals(id, (long) prefs.getUserId());
		assertTrue(main.isFinishing());
		assertNotEquals(ResultCode.SUCCESS, UILApplication.session.refreshToken());
		logIn(loginScreen(li), EMAIL, PWD);
	}

	@Test
	public void personInfoIsSavedOnTheServer() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.setting_ll).performClick();
		Intent pi = started(s, PersonInfoActivity.class);
		PersonInfoActivity p = open(PersonInfoActivity.class, pi);
		assertEquals("set", text(p, R.id.settinginfo_name));
		// a new photo from the camera, cropped
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		p.findViewById(R.id.settinginfo_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_touxiang_photo).performClick();
		IntentForResult cam = shadowOf(p).getNextStartedActivityForResult();
		shadowOf(p).receiveResult(cam.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, null);
		await(() -> !p.loadingDialog.isShowing());
		ChunkStatePacket avatar = new ChunkStatePacket(id, AvatarSize.values()[0]);
		assertEquals(ResultCode.SUCCESS, UILApplication.session.getClient().getUserImageData(avatar));
		assertTrue(avatar.avatar.length > 0);
		assertTrue(UILApplication.databaseHelper.hasUserHead(id));
		type(p, R.id.settinginfo_name, "Ann");
		type(p, R.id.settinginfo_age, "99999999999");
		p.findViewById(R.id.settinginfo_save).performClick();
		assertEquals("请输入正确年龄", ShadowToast.getTextOfLatestToast());
		type(p, R.id.settinginfo_age, "30");
		type(p, R.id.settinginfo_sign, "hello");
		type(p, R.id.settinginfo_mail, "ann@example.org");
		p.findViewById(R.id.settinginfo_save).performClick();
		await(p::isFinishing);
		// the main screen reloads the profile in the background
		await(() -> "Ann".equals(Fragment_list.instance.fileInfo.getTitle()));
		back(s, pi, p);
		MemberInfoPacket info = new MemberInfoPacket(id);
		assertEquals(ResultCode.SUCCESS, UILApplication.session.getUserInfo().getUserInfoData(info));
		assertEquals("Ann", info.getTitle());
		assertEquals(30, info.getLevel());
		assertEquals("hello", info.getNickname());
		assertEquals("ann@example.org", info.getSignature());
		assertEquals("Ann", text(s, R.id.setting_name));
	}
}
