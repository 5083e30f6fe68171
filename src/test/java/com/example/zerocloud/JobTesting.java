package com.example.zerocloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ChoicePathActivity;
import com.example.zerocloud.ui.TaskQueueThread;
import com.example.zerocloud.ui.TaskQueueThread2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** What the job tests share: a new process, a user signed up, waiting for the app's threads, views, screens and results. */
public final class JobTesting {
	private JobTesting() {
	}

	/** A new process: the app's statics as at start. */
	public static void freshProcess() {
		UILApplication.session = null;
		UILApplication.dataStore = null;
		UILApplication.offlineMode = UILApplication.wifiOnly = false;
		MyService.started = false;
		ChoicePathActivity.selectedPath = null;
	}

	/** Waits until the main screen shows the cloud's root (FragmentHandler's message 7), so that message can't reach the next test. */
	public static void awaitCloudRoot() throws InterruptedException {
		await(() -> ChoicePathActivity.selectedPath != null);
	}

	/** A user signed up with the mailed code on a session of its own, as the registration screen does; returns its id. */
	public static long signUp(StandInServer stand, String email, String pwd, String hint) throws Exception {
		AccountManager app = UILApplication.session;
		AccountManager m = new AccountManager("127.0.0.1", stand.server.getPort());
		UILApplication.session = app;
		assertEquals(ResultCode.SUCCESS, m.sendVerifyCode(email));
		assertEquals(ResultCode.SUCCESS, m.register(email, stand.server.getVerifyCode(email), pwd, hint, "", ""));
		return m.getUserId();
	}

	/** The app's last broadcast of this action, or null; read through a copy, as the service's thread may broadcast meanwhile. */
	public static Intent broadcast(String action) {
		Intent found = null;
		for (Intent i : new java.util.ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()))
			if (action.equals(i.getAction()))
				found = i;
		return found;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the app posts until the task workers that this test started are between tasks (at most 5 s), so no
	 * late reply reaches the next test, then ends those workers, as the process would end (earlier is the set
	 * of threads from before the test). */
	public static void settle(java.util.Set<Thread> earlier) throws InterruptedException {
		for (int i = 0, calm = 0; i < 250 && calm < 2; i++) {
			idle();
			Thread.sleep(20);
			calm = workersIdle(earlier) ? calm + 1 : 0;
		}
		idle();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof TaskQueueThread2 && !earlier.contains(t))
				((TaskQueueThread2) t).stopRunning();
	}

	private static boolean workersIdle(java.util.Set<Thread> earlier) {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			if ((t.getKey() instanceof TaskQueueThread || t.getKey() instanceof TaskQueueThread2) && !earlier.contains(t.getKey()))
				for (StackTraceElement e : t.getValue())
					if (e.getMethodName().equals("execute"))
						return false;
		return true;
	}

	/** Lets the app's worker threads and the main looper run until done (at most 15 s). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** The next screen the activity started, which must be of that class (null: an intent for another app). */
	public static Intent started(Activity a, Class<?> c) throws Exception {
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c == null ? null : c.getName(), i.getComponent() == null ? null : target(i));
		return i;
	}

	/** A screen started with that intent, once its loading dialog is gone. */
	public static <T extends Activity> T open(Class<T> c, Intent i) throws Exception {
		T a = Robolectric.buildActivity(c, i).setup().get();
		if (a instanceof BaseActivity)
			await(() -> !((BaseActivity) a).loadingDialog.isShowing());
		return a;
	}

	/** The result of a screen that finished, handed back to the screen that started it. */
	public static void back(Activity caller, Intent i, Activity done) throws Exception {
		await(done::isFinishing);
		shadowOf(caller).receiveResult(i, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The dialog shown last, which must be showing. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}
}
