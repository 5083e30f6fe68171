package com.example.zerocloud.ui;

import static com.example.zerocloud.JobTesting.*;
import static com.example.zerocloud.ui.StartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.fragment.MainActivity;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.safe.CertificateInputActivity;
import com.example.zerocloud.ui.safe.CertificateOutputActivity;
import com.example.zerocloud.ui.thirdverify.InputPwdActivity;
import com.example.zerocloud.ui.thirdverify.OutputCerActivity;
import com.example.zerocloud.ui.thirdverify.ResetPwdActivity;
import com.example.zerocloud.ui.thirdverify.SetPwdActivity;
import com.example.zerocloud.ui.thirdverify.ThirdVerifyActivity;
import com.example.zerocloud.util.PreferencesStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** The web/domain login jobs: the browser hands the app a session through a zerocloud:// link. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginJobsTest {
	static final String EMAIL = "web@example.com", PWD = "secret123", PWD2 = "second-pwd";

	@Rule
	public StandInServer stand = new StandInServer();

	Application app;
	PreferencesStore prefs;

	@Before
	public void fresh() {
		freshProcess();
		app = RuntimeEnvironment.getApplication();
		prefs = UILApplication.storageHelper;
		prefs.setFirst(false);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		assertEquals(c.getName(), target(i));
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The browser opens the link the web site gave, with the app running (login screen, service connected) or not. */
	ThirdVerifyActivity follow(String link, int action, boolean running) throws Exception {
		if (running) {
			LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
			Robolectric.buildService(MyService.class).create().startCommand(0, 1);
			await(() -> l.syncState != null);
		}
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		assertTrue(a.isFinishing());
		if (!running) {
			Robolectric.buildService(MyService.class).create().startCommand(0, 1);
			await(() -> broadcast("action.login") != null);
		}
		assertTrue(UILApplication.wifiOnly);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(action, next.getIntExtra("action", -1));
		return open(ThirdVerifyActivity.class, next);
	}

	/** A user registered with the app (verify code from the stand-in), not logged in. */
	long register() throws Exception {
		AccountManager m = new AccountManager("127.0.0.1", stand.server.getPort());
		assertEquals(ResultCode.SUCCESS, m.sendVerifyCode(EMAIL));
		assertEquals(ResultCode.SUCCESS, m.register(EMAIL, stand.server.getVerifyCode(EMAIL), PWD, "hint", "", ""));
		UILApplication.session = null;
		return m.getUserId();
	}

	@Test
	public void firstWebLoginSetsTheSecondPasswordAndOffersTheCertificate() throws Exception {
		String link = stand.server.webLogin(EMAIL);
		assertTrue(link, link.startsWith("zerocloud://register?"));
		ThirdVerifyActivity t = follow(link, 0, true);
		t.findViewById(R.id.thirdverify_setpwd).performClick();
		assertTrue(t.isFinishing());
		RegistForActivity r = open(RegistForActivity.class, shadowOf(t).getNextStartedActivity());
		r.findViewById(R.id.regist_for_next).performClick();
		SetPwdActivity s = open(SetPwdActivity.class, shadowOf(r).getNextStartedActivity());
		type(s, R.id.resetpwd_nPwd, PWD2);
		type(s, R.id.resetpwd_nPwd2, PWD2);
		type(s, R.id.resetpwd_hint, "my hint");
		s.findViewById(R.id.ok).performClick();
		OutputCerActivity o = open(OutputCerActivity.class, started(s));
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(Uri.parse(link).getQueryParameter("id"), ((TextView) o.findViewById(R.id.thirdverify_output_id)).getText().toString());
		// the offer shows once the app logged in with the new password
		await(() -> o.findViewById(R.id.rllayout).getVisibility() == View.VISIBLE);
		assertTrue(UILApplication.offlineMode);
		o.findViewById(R.id.ok).performClick();
		assertEquals(MainActivity.class.getName(), target(shadowOf(o).getNextStartedActivity()));
		assertTrue(stand.server.webLogin(EMAIL).startsWith("zerocloud://login?"));
	}

	@Test
	public void webLoginWithTheSecondPasswordReachesMain() throws Exception {
		long id = register();
		ThirdVerifyActivity t = follow(stand.server.webLogin(EMAIL), 1, false);
		t.findViewById(R.id.thirdverify_inputPwd).performClick();
		InputPwdActivity p = open(InputPwdActivity.class, shadowOf(t).getNextStartedActivity());
		type(p, R.id.resetpwd_nPwd, "wrong-one");
		p.findViewById(R.id.ok).performClick();
		await(() -> !p.loadingDialog.isShowing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		type(p, R.id.resetpwd_nPwd, PWD);
		p.findViewById(R.id.ok).performClick();
		assertEquals(MainActivity.class.getName(), target(started(p)));
		assertTrue(UILApplication.offlineMode);
		assertEquals(id, (long) prefs.getUserId());
		assertTrue(prefs.isAutoLogin());
	}

	/** The user logs in, exports the certificate (as after the second-password check) and logs out; returns what the QR holds. */
	String exportCertificate() throws Exception {
		AccountManager m = new AccountManager("127.0.0.1", stand.server.getPort());
		assertEquals(ResultCode.SUCCESS, m.createSession(EMAIL));
		assertEquals(ResultCode.SUCCESS, m.login(EMAIL, PWD, "", "", false));
		CertificateOutputActivity o = Robolectric.buildActivity(CertificateOutputActivity.class).setup().get();
		ImageView qr = o.findViewById(R.id.output_imageResource);
		await(() -> qr.getDrawable() != null);
		Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		m.logout();
		UILApplication.session = null;
		return text;
	}

	@Test
	public void certificateFromTheWebLinkResetsThePassword() throws Exception {
		register();
		String qr = exportCertificate();
		ThirdVerifyActivity t = follow(stand.server.webLogin(EMAIL), 1, false);
		t.findViewById(R.id.thirdverify_input).performClick();
		CertificateInputActivity c = open(CertificateInputActivity.class, shadowOf(t).getNextStartedActivity());
		c.findViewById(R.id.findhint_camera).performClick();
		Intent scan = shadowOf(c).getNextStartedActivity();
		shadowOf(c).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
		c.findViewById(R.id.ok).performClick();
		assertEquals("请选择证书", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c).getNextStartedActivity());
		shadowOf(c).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", qr));
		c.findViewById(R.id.ok).performClick();
		ResetPwdActivity r = open(ResetPwdActivity.class, shadowOf(c).getNextStartedActivity());
		assertEquals(EMAIL, ((TextView) r.findViewById(R.id.resetpwd_id)).getText().toString());
		type(r, R.id.resetpwd_cPwd, PWD);
		type(r, R.id.resetpwd_nPwd, PWD2);
		type(r, R.id.resetpwd_nPwd2, PWD2);
		type(r, R.id.resetpwd_hint, "new hint");
		r.findViewById(R.id.reset).performClick();
		// the tip dialog follows the reset on the server
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_default_ok) != null);
		dialog().findViewById(R.id.dialog_default_ok).performClick();
		assertEquals(MainActivity.class.getName(), target(started(r)));
		AccountManager m = new AccountManager("127.0.0.1", stand.server.getPort());
		assertEquals(ResultCode.SUCCESS, m.createSession(EMAIL));
		assertEquals(ResultCode.SUCCESS, m.login(EMAIL, PWD2, "", "", true));
	}
}
