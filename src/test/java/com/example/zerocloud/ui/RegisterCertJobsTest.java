package com.example.zerocloud.ui;

import static com.example.zerocloud.JobTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.example.zerocloud.R;
import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.packet.EncodedKeyValuePacket;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.safe.CertificateOutputActivity;
import com.example.zerocloud.ui.safe.SafeActivity;
import com.example.zerocloud.ui.safe.SecondPwdActivity;
import com.example.zerocloud.ui.thirdverify.OutputCerActivity;
import com.example.zerocloud.ui.thirdverify.ResetPwdActivity;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Registration, certificate export, the second password and the certificate reset, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterCertJobsTest {
	static final String EMAIL = "reg@example.com", PWD = "secret123", SECOND = "second123", NEW = "renewed123";

	@Rule
	public StandInServer stand = new StandInServer();

	Application app;
	PreferencesStore prefs;

	/** A new process: the app's statics as at start. */
	@Before
	public void fresh() {
		freshProcess();
		app = RuntimeEnvironment.getApplication();
		prefs = UILApplication.storageHelper;
		prefs.setFirst(false);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The login screen as the launcher opens it, its service connected and its first try ended. */
	LoginActivity openLogin() throws Exception {
		LoadingActivity l = open(LoadingActivity.class, null);
		idle();
		return login(started(l, LoginActivity.class));
	}

	LoginActivity login(Intent i) throws Exception {
		LoginActivity a = open(LoginActivity.class, i);
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		await(() -> a.syncState != null && a.syncState.getDeleteCount() == 1);
		StartTest.drain(a);
		return a;
	}

	void registerElsewhere() throws Exception {
		AccountManager m = new AccountManager("127.0.0.1", stand.server.getPort());
		assertEquals(ResultCode.SUCCESS, m.sendVerifyCode(EMAIL));
		assertEquals(ResultCode.SUCCESS, m.register(EMAIL, stand.server.getVerifyCode(EMAIL), PWD, "hint", "", ""));
		UILApplication.session = null;
	}

	/** Registered elsewhere, logged in through the form, on the main screen. */
	MainActivity main() throws Exception {
		registerElsewhere();
		LoginActivity a = openLogin();
		type(a, R.id.edtTxt_username, EMAIL);
		type(a, R.id.edtTxt_password, PWD);
		click(a, R.id.btn_login_entry);
		MainActivity m = open(MainActivity.class, started(a, MainActivity.class));
		awaitCloudRoot();
		return m;
	}

	SettingActivity settings;

	/** Main screen → avatar → settings → security. */
	SafeActivity safe() throws Exception {
		MainActivity m = main();
		click(m, R.id.fragmentpan_head);
		settings = open(SettingActivity.class, started(m, SettingActivity.class));
		click(settings, R.id.setting_safe);
		return open(SafeActivity.class, started(settings, SafeActivity.class));
	}

	/** The second-password screen filled in and submitted; it must end with RESULT_OK. */
	static void setSecond(Activity caller, Intent i, String old, String pwd) throws Exception {
		SecondPwdActivity p = open(SecondPwdActivity.class, i);
		if (old == null)
			dialog().findViewById(R.id.dialog_default_ok).performClick();
		else
			type(p, R.id.second_oldpwd, old);
		type(p, R.id.second_newpwd, pwd);
		type(p, R.id.second_newpwd2, pwd);
		click(p, R.id.complete);
		back(caller, i, p);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
	}

	/** The QR screen once the certificate is made on the server. */
	static CertificateOutputActivity qr(Intent i) throws Exception {
		CertificateOutputActivity c = open(CertificateOutputActivity.class, i);
		await(() -> ((ImageView) c.findViewById(R.id.output_imageResource)).getDrawable() != null);
		return c;
	}

	@Test
	public void registerWithEmailCodeThenExportTheCertificate() throws Exception {
		LoginActivity a = openLogin();
		click(a, R.id.tv_login_registUser);
		RegistForActivity f = open(RegistForActivity.class, started(a, RegistForActivity.class));
		click(f, R.id.regist_for_next);
		Intent ri = started(f, RegisterActivity.class);
		RegisterActivity r = open(RegisterActivity.class, ri);
		assertTrue(((android.widget.CheckBox) r.findViewById(R.id.btn_register_consent)).isChecked());
		type(r, R.id.edt_userName_email, EMAIL);
		String[][] bad = { { "1234567", PWD, "123456", "hint", "请输入大于8位的密码" }, { PWD, PWD + "x", "123456", "hint", "密码不一致" },
				{ PWD, PWD, "12345", "hint", "请输入6位验证码" }, { PWD, PWD, "123456", "", "请输入密码提示" } };
		for (String[] c : bad) {
			type(r, R.id.edt_register_password, c[0]);
			type(r, R.id.edt_register_passwordAgain, c[1]);
			type(r, R.id.edt_register_vercode, c[2]);
			type(r, R.id.edt_register_prompt, c[3]);
			click(r, R.id.btn_register_send);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		type(r, R.id.edt_register_prompt, "my hint");
		click(r, R.id.btn_register_send);
		assertEquals("邮箱验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
		click(r, R.id.btn_register_getVercode);
		await(() -> "已将验证码发送到您的邮箱！请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(r.getCodeView.isEnabled());
		await(() -> r.getCodeView.getText().toString().endsWith("秒后重新获取"));
		String code = stand.server.getVerifyCode(EMAIL);
		type(r, R.id.edt_register_vercode, code.equals("000000") ? "000001" : "000000");
		click(r, R.id.btn_register_send);
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(r.sendButton.isEnabled());
		type(r, R.id.edt_register_vercode, code);
		click(r, R.id.btn_register_send);
		OutputCerActivity o = open(OutputCerActivity.class, started(r, OutputCerActivity.class));
		back(f, ri, r);
		assertTrue(f.isFinishing());
		assertEquals(EMAIL, prefs.getName());
		long id = prefs.getUserId();
		assertTrue(id > 0);

		// the screen logs in with the new account and offers the export
		await(() -> o.findViewById(R.id.rllayout).getVisibility() == View.VISIBLE);
		assertEquals(String.valueOf(id), text(o, R.id.thirdverify_output_id));
		click(o, R.id.thirdverify_output);
		Intent si = started(o, SecondPwdActivity.class);
		setSecond(o, si, null, SECOND);
		Intent ci = started(o, CertificateOutputActivity.class);
		CertificateOutputActivity c = qr(ci);
		click(c, R.id.complete);
		back(o, ci, c);
		assertTrue(UILApplication.session.getCurrentUser().certExported);
		started(o, MainActivity.class);
		assertTrue(UILApplication.offlineMode);
	}

	@Test
	public void secondPasswordIsSetThenChangedFromSecuritySettings() throws Exception {
		SafeActivity s = safe();
		click(s, R.id.setting_secondpwd);
		assertNull(shadowOf(s).peekNextStartedActivity());
		click(s, R.id.setting_output);
		setSecond(s, started(s, SecondPwdActivity.class), null, SECOND);
		assertTrue(prefs.hasSecondPwd());
		assertEquals(1, started(s, CertificateOutputActivity.class).getIntExtra("safe", 0));
		click(s, R.id.setting_secondpwd);
		Intent i = started(s, SecondPwdActivity.class);
		SecondPwdActivity p = open(SecondPwdActivity.class, i);
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout).getVisibility());
		type(p, R.id.second_oldpwd, PWD);
		type(p, R.id.second_newpwd, NEW);
		type(p, R.id.second_newpwd2, NEW);
		click(p, R.id.complete);
		await(() -> !p.loadingDialog.isShowing());
		assertEquals(ResultCode.AUTH_FAILED.toString(), ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		type(p, R.id.second_oldpwd, SECOND);
		click(p, R.id.complete);
		back(s, i, p);
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertNull(shadowOf(s).peekNextStartedActivity());
		assertEquals(ResultCode.SUCCESS, UILApplication.session.getUser().checkPassword(new EncodedKeyValuePacket(NEW, NEW)));
	}

	@Test
	public void certificateQrFromSecuritySettingsResetsAForgottenPassword() throws Exception {
		SafeActivity s = safe();
		click(s, R.id.setting_output);
		setSecond(s, started(s, SecondPwdActivity.class), null, SECOND);
		CertificateOutputActivity c = qr(started(s, CertificateOutputActivity.class));
		assertEquals(View.VISIBLE, c.findViewById(R.id.back).getVisibility());
		click(c, R.id.output_tophoto);
		assertEquals("已成功保存到相册！", ShadowToast.getTextOfLatestToast());
		File picture = new File(Environment.getExternalStorageDirectory(), "证书.jpg");
		assertTrue(picture.length() > 0);
		// the user logs out in the settings; on the login screen the password is forgotten
		c.finish();
		s.finish();
		click(settings, R.id.exit);
		dialog().findViewById(R.id.dialog_exit_ok).performClick();
		LoginActivity a = login(started(settings, LoginActivity.class));
		click(a, R.id.tv_login_fogetPassWord);
		FindHintActivity f = open(FindHintActivity.class, started(a, FindHintActivity.class));
		((RadioButton) f.findViewById(R.id.findhint_fromCertificate)).setChecked(true);
		assertEquals(View.VISIBLE, f.findViewById(R.id.findhint_rlCertificate).getVisibility());
		click(f, R.id.btn_apply);
		assertEquals("请选择证书", ShadowToast.getTextOfLatestToast());
		click(f, R.id.findhint_camera);
		Intent cam = started(f, CaptureActivity.class).putExtra(CaptureActivity.EXTRA_IMAGE_PATH, picture.getPath());
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, cam).create().get();
		back(f, cam, scan);
		assertNotNull(((ImageView) f.findViewById(R.id.findhint_image)).getDrawable());
		click(f, R.id.btn_apply);
		ResetPwdActivity r = open(ResetPwdActivity.class, started(f, ResetPwdActivity.class));
		assertEquals(EMAIL, text(r, R.id.resetpwd_id));
		type(r, R.id.resetpwd_cPwd, PWD);
		type(r, R.id.resetpwd_nPwd, NEW);
		type(r, R.id.resetpwd_nPwd2, NEW);
		type(r, R.id.resetpwd_hint, "new hint");
		click(r, R.id.reset);
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals(ResultCode.AUTH_FAILED.toString()));
		type(r, R.id.resetpwd_cPwd, SECOND);
		click(r, R.id.reset);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_default_ok) != null);
		dialog().findViewById(R.id.dialog_default_ok).performClick();
		started(r, MainActivity.class);
		assertEquals(NEW, prefs.getPwd());

		// the next start logs in with the saved new password; the old one no longer works
		fresh();
		started(openLogin(), MainActivity.class);
		AccountManager m = new AccountManager("127.0.0.1", stand.server.getPort());
		assertEquals(ResultCode.SUCCESS, m.createSession(EMAIL));
		assertEquals(ResultCode.AUTH_FAILED, m.login(EMAIL, PWD, "", "", true));
	}
}
