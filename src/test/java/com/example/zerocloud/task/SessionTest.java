package com.example.zerocloud.task;

import static com.example.zerocloud.JobTesting.broadcast;
import static com.example.zerocloud.cloud.result.ResultCode.AUTH_FAILED;
import static com.example.zerocloud.cloud.result.ResultCode.SUCCESS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.zerocloud.StandInServer;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.profile.TaskState;
import com.example.zerocloud.service.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/** The session as the app builds it (MyService), its login, and a file through TransferManager. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	static final String EMAIL = "bob@example.com", PWD = "pw-of-bob";

	@Rule
	public StandInServer stand = new StandInServer();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	AccountManager session;
	Intent connected;

	/** Starts the service as the app does and waits (bounded) for its "action.login" broadcast. */
	@Before
	public void startService() throws Exception {
		UILApplication.session = null;
		MyService.started = false;
		Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		for (long end = System.currentTimeMillis() + 20000; connected == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			connected = broadcast("action.login");
		}
		assertNotNull("no action.login broadcast", connected);
		session = UILApplication.session;
	}

	@After
	public void logout() {
		if (session != null)
			session.logout();
	}

	/** Register with the mailed code, then the login screen's CREATE_SESSION and LOGIN. */
	ResultCode register() {
		assertEquals(SUCCESS, session.sendVerifyCode(EMAIL));
		assertEquals(SUCCESS, session.register(EMAIL, stand.server.getVerifyCode(EMAIL), PWD, "hint", "", ""));
		return session.createSession(String.valueOf(session.getUserId()));
	}

	ResultCode login(String pwd) {
		return session.login(String.valueOf(session.getUserId()), pwd, "", "", false);
	}

	@Test
	public void serviceConnectsTheSession() {
		assertNotNull(session);
		assertEquals(ResultCode.CONNECTED.getCode(), connected.getIntExtra("loginResult", -1));
		assertFalse(session.isConnected());
	}

	@Test
	public void loginWithRightAndWrongPassword() {
		assertEquals(SUCCESS, register());
		assertEquals(AUTH_FAILED, login(PWD + "!"));
		assertFalse(session.isConnected());
		assertEquals(SUCCESS, login(PWD));
		assertTrue(session.isConnected());
	}

	/** Storage on every server, the fastest chosen, as the server screens do. */
	void loggedInWithStorage() {
		assertEquals(SUCCESS, register());
		assertEquals(SUCCESS, login(PWD));
		assertEquals(SUCCESS, session.loginByToken());
		assertEquals(SUCCESS, session.selectServers(session.getConnections()));
		assertEquals(SUCCESS, session.fetchServerStatus(session.getServers()));
	}

	File localFile(String name, int size) throws Exception {
		byte[] b = new byte[size];
		new Random(size).nextBytes(b);
		File f = tmp.newFile(name);
		Files.write(f.toPath(), b);
		return f;
	}

	@Test
	public void fileUpAndDownAgain() throws Exception {
		loggedInWithStorage();
		File f = localFile("notes.bin", 3000000);
		TransferManager root = session.getTransferManager();
		UploadJob up = root.createUpload("WP", f.getPath(), root, null, session.getSelectedEntries(), false, false);
		up.execute();
		assertEquals(TaskState.Completed, up.state);

		assertEquals(SUCCESS, root.fetchFiles("WP", false));
		List files = root.files;
		assertEquals(1, files.size());
		CloudFile got = (CloudFile) files.get(0);
		assertEquals("notes.bin", got.name);
		File out = new File(tmp.getRoot(), "back.bin");
		FileTransferTask down = root.createTask("WP", got, out.getPath(), null);
		down.start();
		assertEquals(SUCCESS, down.result);
		assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(out.toPath()));
	}

	UploadJob upload(File f, CloudFolder folder) {
		UploadJob up = session.getTransferManager().createUpload("WP", f.getPath(), folder, null, session.getSelectedEntries(), false, false);
		up.execute();
		return up;
	}

	/** A file larger than the account's space (sparse) is refused when its record is made; the transaction is revoked. */
	@Test
	public void uploadOverTheSpaceFailsWithItsCode() throws Exception {
		loggedInWithStorage();
		File f = tmp.newFile("huge.bin");
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(11L << 30);
		}
		TransferManager root = session.getTransferManager();
		UploadJob up = upload(f, root);
		assertEquals(TaskState.Failed, up.state);
		assertEquals(ResultCode.INSUFFICIENT_SPACE, up.errorCode);
		assertTrue(root.files.isEmpty());
		assertEquals(SUCCESS, root.fetchFiles("WP", true));
		assertTrue(root.files.isEmpty());
	}

	/** Cancelled when the last byte is sent: the transaction is revoked, so no file shows and no space stays used. */
	@Test
	public void cancelledUploadLeavesNothing() throws Exception {
		loggedInWithStorage();
		TransferManager root = session.getTransferManager();
		final UploadJob up = root.createUpload("WP", localFile("c.bin", 300000).getPath(), root, null, session.getSelectedEntries(), false, false);
		up.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				if (up.progress >= 100)
					up.cancel();
			}
		});
		up.execute();
		assertEquals(TaskState.Canceled, up.state);
		assertEquals(SUCCESS, root.fetchFiles("WP", true));
		assertTrue(root.files.isEmpty());
		assertEquals(SUCCESS, session.querySpace());
		assertEquals(0, session.usedSpace);
	}

	/** A file deleted (FileManager, in one transaction) is gone from the list, and its old entry no longer downloads. */
	@Test
	public void deletedFileNoLongerDownloads() throws Exception {
		loggedInWithStorage();
		TransferManager root = session.getTransferManager();
		assertEquals(TaskState.Completed, upload(localFile("d.bin", 200000), root).state);
		assertEquals(SUCCESS, root.fetchFiles("WP", false));
		CloudFile old = (CloudFile) root.files.get(0);
		assertEquals(SUCCESS, new FileManager(session).deleteFile(old, "WP"));
		assertTrue(root.files.isEmpty());
		FileTransferTask down = root.createTask("WP", old, new File(tmp.getRoot(), "d").getPath(), null);
		down.start();
		assertEquals(TaskState.Failed, down.state);
		assertEquals(ResultCode.FAILURE, down.result);
		assertEquals(SUCCESS, root.fetchFiles("WP", false));
		assertTrue(root.files.isEmpty());
	}

	/** An empty file skips the data on both ways; a second upload of a name gets a new name. */
	@Test
	public void emptyFileAndSameName() throws Exception {
		loggedInWithStorage();
		File f = localFile("empty.txt", 0);
		TransferManager root = session.getTransferManager();
		assertEquals(TaskState.Completed, upload(f, root).state);
		UploadJob again = upload(f, root);
		assertEquals(TaskState.Completed, again.state);
		assertTrue(again.fileInfo.name, again.fileInfo.name.matches("empty\\(\\d+\\)\\.txt"));
		assertEquals(SUCCESS, root.fetchFiles("WP", false));
		assertEquals(2, root.files.size());
		File out = new File(tmp.getRoot(), "back.txt");
		FileTransferTask down = root.createTask("WP", (CloudFile) root.files.get(0), out.getPath(), null);
		down.start();
		assertEquals(SUCCESS, down.result);
		assertEquals(0, out.length());
	}

	/** The user key made at the first login comes back from the key server after a new session. */
	@Test
	public void namesReadAfterLoggingInAgain() throws Exception {
		loggedInWithStorage();
		TransferManager root = session.getTransferManager();
		CloudFolder docs = new CloudFolder();
		docs.name = "Docs";
		assertEquals(SUCCESS, new FileManager(session).createFolder(root, docs, "WP"));
		assertEquals(TaskState.Completed, upload(localFile("a.txt", 10), docs).state);
		session.logout();
		assertTrue(session.isLoginRequired());
		assertEquals(SUCCESS, session.createSession(EMAIL));
		assertEquals(SUCCESS, login(PWD));
		assertEquals(SUCCESS, root.fetchSubFolders("WP"));
		CloudFolder got = (CloudFolder) root.subFolders.get(0);
		assertEquals("Docs", got.name);
		assertEquals(SUCCESS, got.fetchFiles("WP", false));
		assertEquals("a.txt", ((CloudFile) got.files.get(0)).name);
		// the servers saved before (their connection ids, as ChoiceServerActivity keeps them) are chosen again
		long server = ((ConnectionConfig) session.getServers().get(1)).getConnectionId();
		assertEquals(SUCCESS, session.loadFiles(java.util.Set.of(String.valueOf(server))));
		assertEquals(1, session.getEntries().length);
		assertEquals(server, session.getEntries()[0].config.connectionId);
	}
}
