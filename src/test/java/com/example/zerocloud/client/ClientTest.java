package com.example.zerocloud.client;

import static com.example.zerocloud.cloud.result.ResultCode.FORCE_LOGIN;
import static com.example.zerocloud.cloud.result.ResultCode.AUTH_FAILED;
import static com.example.zerocloud.cloud.result.ResultCode.SESSION_EXPIRED;
import static com.example.zerocloud.cloud.result.ResultCode.SUCCESS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.zerocloud.StandInServer;
import com.example.zerocloud.cloud.model.BlockInfo;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.packet.ChunkedUploadPacket;
import com.example.zerocloud.packet.CountedNamePacket;
import com.example.zerocloud.packet.DocumentRecord;
import com.example.zerocloud.packet.GroupDetailPacket;
import com.example.zerocloud.packet.HeaderListPacket;
import com.example.zerocloud.packet.Hello;
import com.example.zerocloud.packet.ReadableNamedPacket;
import com.example.zerocloud.packet.ReadableStreamPacket;
import com.example.zerocloud.packet.ReceivedBodyPacket;
import com.example.zerocloud.packet.SessionInfoPacket;
import com.example.zerocloud.packet.StatePacket;
import com.example.zerocloud.packet.StringPacket;
import com.example.zerocloud.packet.StringTriplePacket;
import com.example.zerocloud.packet.ValuePacket;
import com.example.zerocloud.task.ByteBuffer;
import com.example.zerocloud.task.FileTransferTask;
import com.example.zerocloud.task.UploadJob;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/** ServerApiClient and FileServerClient against the server stand-in: session, account, folders, file units. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
	static final String EMAIL = "ann@example.com", PWD = "s3cret-pwd";

	@Rule
	public StandInServer stand = new StandInServer();
	final List<NetworkClient> clients = new ArrayList<NetworkClient>();

	@After
	public void stopTimers() {
		for (NetworkClient c : clients)
			c.stop();
	}

	ServerApiClient client() throws Exception {
		ServerApiClient c = new ServerApiClient("127.0.0.1", stand.server.getPort());
		clients.add(c);
		return c;
	}

	static Hello hello(String name) {
		Hello h = new Hello();
		h.setName(name);
		return h;
	}

	/** The register screen's VERIFY_EMAIL and REGISTER (code as mailed), then the login screen's CREATE_SESSION and LOGIN. */
	ServerApiClient loggedIn() throws Exception {
		ServerApiClient c = client();
		assertEquals(SUCCESS, c.verifyEmail(new StringPacket(EMAIL)));
		assertEquals(SUCCESS, c.register(new DocumentRecord(EMAIL, stand.server.getVerifyCode(EMAIL), PWD, "hint", "", "")));
		assertEquals(SUCCESS, c.createSession(hello(String.valueOf(c.userId))));
		assertEquals(SUCCESS, c.login(new SessionInfoPacket(String.valueOf(c.userId), PWD, "", "", false)));
		return c;
	}

	@Test
	public void registerAndLogin() throws Exception {
		ServerApiClient c = loggedIn();
		assertTrue(c.authenticated);
		assertTrue(c.userId > 0);
		assertEquals(EMAIL, c.username);
		assertNotNull(c.cipher);
		assertFalse(c.isSessionExpired());
	}

	@Test
	public void wrongPasswordOrCodeIsRefused() throws Exception {
		ServerApiClient c = client();
		assertEquals(SUCCESS, c.verifyEmail(new StringPacket(EMAIL)));
		assertEquals(AUTH_FAILED, c.register(new DocumentRecord(EMAIL, "x" + stand.server.getVerifyCode(EMAIL), PWD, "", "", "")));
		assertEquals(0, c.userId);
		assertEquals(SUCCESS, c.register(new DocumentRecord(EMAIL, stand.server.getVerifyCode(EMAIL), PWD, "", "", "")));
		assertEquals(SUCCESS, c.createSession(hello(EMAIL)));
		assertEquals(AUTH_FAILED, c.login(new SessionInfoPacket(EMAIL, PWD + "x", "", "", false)));
		assertFalse(c.authenticated);
		assertNull(c.cipher);
		// the session stays open for another try
		assertEquals(SUCCESS, c.login(new SessionInfoPacket(EMAIL, PWD, "", "", false)));
		assertTrue(c.authenticated);
	}

	static GroupDetailPacket folders(long parent) {
		GroupDetailPacket p = new GroupDetailPacket();
		p.setGroupKey("WP");
		p.setMemberCount(parent);
		return p;
	}

	@Test
	public void folderCreateAndList() throws Exception {
		ServerApiClient c = loggedIn();
		AesCipher key = new AesCipher(new byte[32]);
		byte[] name = "Photos".getBytes("UTF-8");
		ReceivedBodyPacket create = new ReceivedBodyPacket("WP", 0, name.length, key.encrypt(name));
		assertEquals(SUCCESS, c.createFolderInfo(create));
		assertTrue(create.getReceived() > 0);
		GroupDetailPacket list = folders(0);
		assertEquals(SUCCESS, c.getFolderInfoList(list));
		BlockInfo[] got = list.getDetails();
		assertEquals(1, got.length);
		assertEquals(create.getReceived(), got[0].blockId);
		assertEquals("Photos", new String(key.decrypt(got[0].data, got[0].flags), "UTF-8"));
	}

	/** A data-server client for the first server GET_SERVER_TYPE_LIST names, logged in (VER_LOGIN). */
	FileServerClient dataClient(ServerApiClient c) throws Exception {
		HeaderListPacket servers = new HeaderListPacket();
		assertEquals(SUCCESS, c.getServerTypeList(servers));
		ConnectionConfig cfg = new ConnectionConfig();
		cfg.connectionId = servers.headers[0].id;
		cfg.serverName = servers.headers[0].name;
		cfg.tags = servers.headers[0].tags;
		FileServerClient fs = new FileServerClient(c, cfg);
		clients.add(fs);
		assertEquals(SUCCESS, fs.login(new StringTriplePacket(c.username, "", "")));
		return fs;
	}

	@Test
	public void fileUnitWrittenAndReadBack() throws Exception {
		ServerApiClient c = loggedIn();
		FileServerClient fs = dataClient(c);
		ValuePacket slot = new ValuePacket(fs.config.connectionId, c.username.getBytes("UTF-8"));
		assertEquals(SUCCESS, c.createDataServerRecord(slot));
		// GET_DATA_SERVER_STATE goes plain on the ciphered session
		StatePacket state = new StatePacket(c.userId);
		assertEquals(SUCCESS, fs.getDataServerState(state));
		assertEquals(1, state.getStateCode());

		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		CountedNamePacket unit = new CountedNamePacket("WP", data.length, 0, slot.getReceived());
		assertEquals(SUCCESS, fs.createFile(unit));
		ByteBuffer block = new ByteBuffer(0, data.length);
		System.arraycopy(data, 0, block.data, 0, data.length);
		block.length = data.length;
		UploadJob up = new UploadJob("", null, null);
		up.totalBytes = data.length;
		assertEquals(SUCCESS, fs.writeFile(new ChunkedUploadPacket("WP", unit.getReceived(), data.length, block, up, new Object())));
		assertEquals(data.length, up.transferredBytes);

		ReadableNamedPacket open = new ReadableNamedPacket("WP", slot.getReceived(), unit.getReceived());
		assertEquals(SUCCESS, fs.openFile(open));
		assertEquals(data.length, open.result);
		FileTransferTask down = new FileTransferTask(new CloudFile(), "", null);
		ReadableStreamPacket read = new ReadableStreamPacket("WP", 0, slot.getReceived(), unit.getReceived(), data.length, down, new Object());
		assertEquals(SUCCESS, fs.readFile(read));
		assertArrayEquals(data, read.getData());
	}

	/** A data-server client shares the session; its logout ends it on the server for the main client too. */
	@Test
	public void sessionExpiredReplyEndsTheSession() throws Exception {
		ServerApiClient c = loggedIn();
		c.lastHeartbeat -= c.sessionTimeout + 1000;
		assertTrue(c.isSessionExpired());
		assertEquals(SUCCESS, c.sendKeepAlive());
		assertFalse(c.isSessionExpired());

		FileServerClient fs = dataClient(c);
		fs.logout();
		assertEquals(SESSION_EXPIRED, c.sendKeepAlive());
		assertNull(c.sessionKey);
		assertFalse(c.authenticated);
		assertTrue(c.isSessionExpired());
		assertNull(c.pollTimer);
		try {
			c.keepAliveTimer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("keep-alive still scheduled");
		} catch (IllegalStateException cancelled) {
		}
		// the register screen works on a new session
		String other = "cy@example.com";
		assertEquals(SUCCESS, c.verifyEmail(new StringPacket(other)));
		assertEquals(SUCCESS, c.register(new DocumentRecord(other, stand.server.getVerifyCode(other), PWD, "", "", "")));
	}

	@Test
	public void loginAgainAfterLogout() throws Exception {
		ServerApiClient c = loggedIn();
		c.logout();
		assertNull(c.sessionKey);
		assertNull(c.cipher);
		assertEquals(SUCCESS, c.createSession(hello(EMAIL)));
		assertEquals(SUCCESS, c.login(new SessionInfoPacket(EMAIL, PWD, "", "", false)));
		assertEquals(SUCCESS, c.getFolderInfoList(folders(0)));
		// a new session while the first is live: refused until the login is forced
		assertEquals(SUCCESS, c.createSession(hello(EMAIL)));
		assertEquals(FORCE_LOGIN, c.login(new SessionInfoPacket(EMAIL, PWD, "", "", false)));
		assertEquals(SUCCESS, c.login(new SessionInfoPacket(EMAIL, PWD, "", "", true)));
		assertEquals(SUCCESS, c.getFolderInfoList(folders(0)));
	}
}
