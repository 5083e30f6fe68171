// Stand-in of the app's server, for development and tests: one process that plays the main server,
// the data servers (file bytes) and the key server over the app's binary protocol, on 127.0.0.1
// only. It reuses the app's CommandType, ResultCode, ByteCodec, LittleEndianInputStream,
// CipherStream and AesCipher so both ends agree. State lives in memory; it cannot send mail, so
// verify codes and hints go to its log (System.out).
// Run: java -cp <classes> com.example.zerocloud.stub.server.StubServer [port, default 9300]
package com.example.zerocloud.stub.server;

import com.example.zerocloud.cloud.common.CommandType;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.crypto.CipherStream;
import com.example.zerocloud.stub.server.Wire.In;
import com.example.zerocloud.stub.server.Wire.Out;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {
	public static final int DEFAULT_PORT = 9300;
	static final int MAGIC = 768;

	/** Bodies that go plain both ways even on a logged-in session. */
	static final Set<CommandType> RAW = EnumSet.of(CommandType.CREATE_SESSION, CommandType.VERIFY_EMAIL,
			CommandType.GET_HINT, CommandType.GET_REGION_LIST, CommandType.GET_DATA_SERVER_STATE);
	/** Commands that work without a logged-in user. */
	static final Set<CommandType> OPEN = EnumSet.of(CommandType.CREATE_SESSION, CommandType.VERIFY_EMAIL,
			CommandType.REGISTER, CommandType.GET_HINT, CommandType.GET_LATEST_VERSION, CommandType.LOGIN,
			CommandType.GET_REGION_LIST, CommandType.GET_DATA_SERVER_STATE, CommandType.IMPORT_CERTIFICATE);

	final SecureRandom random = new SecureRandom();
	/** One counter for every id (users, folders, files, units, groups, transactions, messages), so no two things share one. */
	private final AtomicLong ids = new AtomicLong(10000);
	final long startTime = System.currentTimeMillis();
	final Model.Store store = new Model.Store();
	final Accounts accounts = new Accounts(this);
	final Storage storage = new Storage(this);
	final Groups groups = new Groups(this);
	private ServerSocket server;
	private Thread acceptThread;
	private volatile boolean running;

	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer();
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		log("stand-in of the zerocloud server listening on 127.0.0.1:" + s.getPort());
		s.acceptThread.join();
	}

	/** Listens on 127.0.0.1:port (0 = a free port) and serves in the background. */
	public synchronized StubServer start(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		running = true;
		acceptThread = new Thread(this::acceptLoop, "stub-server-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public synchronized void stop() {
		running = false;
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {
		}
	}

	/** The last verify code issued for an email (VERIFY_EMAIL or GET_BIND_EMAIL_CODE), or null. */
	public String getVerifyCode(String email) {
		return store.codes.get(email.trim().toLowerCase());
	}

	/**
	 * Plays the web site's domain login (outside the app): the user of this email, made on first sight
	 * without a password for the app, gets a session proven by the domain (it may set a new password),
	 * whose key and body passphrase the site hands to the app in the link it returns:
	 * zerocloud://register while the user has no password yet, else zerocloud://login.
	 */
	public String webLogin(String email) throws java.io.UnsupportedEncodingException {
		String e = email.trim().toLowerCase();
		Model.User u;
		synchronized (store) {
			u = store.byName(e);
			if (u == null)
				u = newUser(e);
		}
		byte[] k = new byte[32];
		random.nextBytes(k);
		Model.Session s = new Model.Session(Model.hex(k));
		s.userId = u.id;
		s.name = e;
		s.certified = true;
		s.passphrase = java.util.UUID.randomUUID().toString();
		store.sessions.put(s.key, s);
		return "zerocloud://" + (u.pwd == null ? "register" : "login") + "?session="
				+ java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(k), "UTF-8") + "&aeskey=" + s.passphrase
				+ "&email=" + java.net.URLEncoder.encode(e, "UTF-8") + "&id=" + u.id + "&domainid=1";
	}

	/** A new user of this email, kept in the store; the first user is the admin. */
	Model.User newUser(String email) {
		Model.User u = new Model.User(nextId());
		u.email = u.bindEmail = email;
		u.nickname = email.substring(0, email.indexOf('@'));
		u.created = now();
		u.admin = store.users.isEmpty();
		store.users.put(u.id, u);
		return u;
	}

	long nextId() {
		return ids.incrementAndGet();
	}

	long now() {
		return System.currentTimeMillis() / 1000;
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "stub-server-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (running)
					log("accept failed: " + e);
			}
		}
	}

	private static int readFully(InputStream in, byte[] b) throws IOException {
		int got = 0;
		while (got < b.length) {
			int n = in.read(b, got, b.length - got);
			if (n < 0)
				break;
			got += n;
		}
		return got;
	}

	/** One command per connection: header, body, reply, close. A connection closed before any byte is a probe. */
	private void serve(Socket s) {
		try (Socket sock = s) {
			sock.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(sock.getInputStream());
			byte[] head = new byte[44];
			int got = readFully(in, head);
			if (got == 0)
				return;
			if (got < 44 || ByteCodec.decodeInt(head, 0) != MAGIC) {
				log("bad header (" + got + " bytes)");
				return;
			}
			byte[] key = new byte[32];
			System.arraycopy(head, 2, key, 0, 32);
			CommandType cmd = CommandType.fromCode(ByteCodec.decodeInt(head, 34));
			long len = ByteCodec.decodeLong(head, 36);
			if (len < 0 || len > Integer.MAX_VALUE)
				throw new IOException("body length " + len);
			byte[] body = new byte[(int) len];
			if (readFully(in, body) < len)
				throw new EOFException("body cut short");
			Model.Session session = store.sessions.get(Model.hex(key));
			boolean raw = cmd == null || RAW.contains(cmd);
			String pass = session == null ? null : session.passphrase;
			if (!raw)
				cipher(pass, body);
			Call c = new Call(cmd, session, session == null ? null : store.users.get(session.userId), body);
			c.pass = raw ? null : pass;
			ResultCode r;
			try {
				r = dispatch(c);
			} catch (Fail f) {
				r = f.code;
			} catch (Exception e) {
				log(cmd + " failed: " + e);
				r = ResultCode.FAILURE;
			}
			byte[] reply = r == ResultCode.SUCCESS ? c.out.bytes() : new byte[0];
			cipher(c.pass, reply);
			log((cmd == null ? "code " + ByteCodec.decodeInt(head, 34) : cmd.name()) + " user="
					+ (c.user == null ? "-" : c.user.id) + " in=" + len + " -> " + r.name() + " out=" + reply.length);
			OutputStream out = new BufferedOutputStream(sock.getOutputStream());
			out.write(ByteCodec.encodeInt(r.getCode()));
			out.write(ByteCodec.encodeLong(reply.length));
			out.write(reply);
			out.flush();
		} catch (SocketException | EOFException e) {
			// the client went away
		} catch (Exception e) {
			log("connection error: " + e);
		}
	}

	/** Ciphers (or deciphers: CTR is its own inverse) a body in place under a passphrase; none leaves it plain. */
	static void cipher(String pass, byte[] b) {
		if (pass != null)
			new CipherStream(new AesCipher(pass).getPassphrase()).apply(b, 0, b.length);
	}

	private ResultCode dispatch(Call c) throws IOException {
		need(c.cmd != null);
		if (!OPEN.contains(c.cmd)) {
			need(c.session != null, ResultCode.SESSION_EXPIRED);
			need(c.user != null, ResultCode.LOGIN_REQUIRED);
		}
		return accounts.handle(c) || storage.handle(c) || groups.handle(c) ? ResultCode.SUCCESS : ResultCode.FAILURE;
	}

	/** Ends a command with a result other than SUCCESS. */
	static final class Fail extends RuntimeException {
		final ResultCode code;

		Fail(ResultCode code) {
			super(code.name(), null, false, false);
			this.code = code;
		}
	}

	static void need(boolean ok, ResultCode code) {
		if (!ok)
			throw new Fail(code);
	}

	static void need(boolean ok) {
		need(ok, ResultCode.FAILURE);
	}

	static <T> T need(T v) {
		need(v != null);
		return v;
	}

	/**
	 * One request: the command, its session and user (null when none), its body as deciphered, the
	 * reply being built, and the passphrase the reply is ciphered with (that of the request).
	 */
	static final class Call {
		final CommandType cmd;
		final Model.Session session;
		final Model.User user;
		final byte[] body;
		final In in;
		final Out out = new Out();
		String pass;

		Call(CommandType cmd, Model.Session session, Model.User user, byte[] body) {
			this.cmd = cmd;
			this.session = session;
			this.user = user;
			this.body = body;
			this.in = new In(body);
		}
	}
}
