// Stand-in of the app's server (development and tests): sessions, accounts, keys, certificates,
// user info and avatars, usage, the server lists and the data-server login.
package com.example.zerocloud.stub.server;

import static com.example.zerocloud.stub.server.StubServer.need;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.stub.server.Model.Session;
import com.example.zerocloud.stub.server.Model.Slot;
import com.example.zerocloud.stub.server.Model.Unit;
import com.example.zerocloud.stub.server.Model.User;
import com.example.zerocloud.stub.server.StubServer.Call;
import com.example.zerocloud.stub.server.Wire.In;
import com.example.zerocloud.stub.server.Wire.Out;

import java.io.IOException;
import java.util.UUID;

final class Accounts {
	static final String HOST = "127.0.0.1";
	/** The data servers every list shows; all of them are this process. */
	static final long[] SERVERS = { 1, 2 };
	/** A private cloud: not in the server list, found only by its id. */
	static final long PRIVATE_SERVER = 3;
	static final long BASE_SPACE = 10L << 30, INVITE_SPACE = 1L << 30;

	private final StubServer srv;
	private final Model.Store st;

	Accounts(StubServer srv) {
		this.srv = srv;
		this.st = srv.store;
	}

	/** Runs the command if it is one of this part's; false if it is not. */
	boolean handle(Call c) throws IOException {
		In in = c.in;
		Out out = c.out;
		User u = c.user;
		if (c.session != null)
			c.session.active = System.currentTimeMillis();
		switch (c.cmd) {
		case CREATE_SESSION -> {
			// raw s1 name; raw reply 32-byte session key, I2 32
			String name = in.s1();
			newSession(out).name = name;
		}
		case VERIFY_EMAIL -> {
			// raw s1 email: a code goes to it (the log); raw reply as CREATE_SESSION
			String email = in.s1().trim().toLowerCase();
			need(email.contains("@"));
			newSession(out).name = email;
			issueCode(email);
		}
		case REGISTER -> {
			// s1 email, s1 code, s1 password, s1 hint, s1 (unused), s1 activation code (the inviter's id);
			// reply L user id, s1 account name
			String email = in.s1().trim().toLowerCase(), code = in.s1(), pwd = in.s1(), hint = in.s1();
			in.s1();
			String inviter = in.left() > 0 ? in.s1() : "";
			String want = st.codes.get(email);
			need(want != null, ResultCode.CODE_EXPIRED);
			need(want.equals(code.trim()), ResultCode.AUTH_FAILED);
			need(st.byName(email) == null);
			boolean invited = inviter.matches("\\d{1,18}") && st.users.containsKey(Long.parseLong(inviter));
			User n = srv.newUser(email);
			n.pwd = Model.pwd(pwd);
			n.hint = hint;
			if (invited)
				n.invitedBy = Long.parseLong(inviter);
			st.codes.remove(email);
			StubServer.log("registered user " + n.id + " <" + email + ">" + (n.admin ? " (admin)" : ""));
			out.l(n.id).s1(email);
		}
		case LOGIN -> {
			// s1 account (email or user id), s1 password, s1 (unused), s1 code, B remember; reply L user id,
			// s1 account name, s1 uuid (the body cipher's passphrase from now on), s1 device name,
			// L server time (ms), B logged in, B encrypted, B admin, s1 email
			need(c.session != null, ResultCode.SESSION_EXPIRED);
			User n = st.byName(in.s1());
			need(n != null && Model.pwd(in.s1()).equals(n.pwd), ResultCode.AUTH_FAILED);
			in.s1();
			in.s1();
			// remember 0 (a manual login): refused while the user is logged in on another live session
			// (the client's 295 s timeout); 1 logs in and leaves the other sessions valid
			need(in.left() > 0 && in.b() != 0 || st.sessions.values().stream().noneMatch(x -> x != c.session && x.loggedIn
					&& x.userId == n.id && c.session.active - x.active < 295000), ResultCode.FORCE_LOGIN);
			c.session.loggedIn = true;
			c.session.userId = n.id;
			c.session.passphrase = UUID.randomUUID().toString();
			out.l(n.id).s1(n.email).s1(c.session.passphrase).s1(c.session.name).l(System.currentTimeMillis()).b(1).b(1)
					.b(n.admin ? 1 : 0).s1(n.bindEmail);
		}
		case KEEP_ALIVE, VER_LOGIN -> {
			// VER_LOGIN: s1 login name, s1 label, s1 ""; the session key names the user already
		}
		case LOGOUT -> st.sessions.remove(c.session.key);
		case GET_LATEST_VERSION -> {
			// the three numbers of the setting zerocloud.stub.version (default 1.0.1); VersionRecord reads them as
			// upload, download and delete counts, and LoginActivity shows its version-error dialog above 1.0.1
			for (String n : System.getProperty("zerocloud.stub.version", "1.0.1").split("\\."))
				out.i2(Integer.parseInt(n));
		}
		case STATE_SWITCH -> c.session.state = in.b();
		case CHANGE_PASSWORD -> {
			// s1 old, s1 new (both TextEncoder form), s1 hint, B flags, rest: the private key sealed anew.
			// A session proven by a certificate need not give the old password.
			String old = in.s1(), neu = in.s1(), hint = in.s1();
			in.b();
			byte[] key = in.rest();
			need(c.session.certified || u.pwd.equals(Model.pwd(old)), ResultCode.AUTH_FAILED);
			u.pwd = Model.pwd(neu);
			u.hint = hint.isEmpty() ? u.hint : hint;
			u.privateKey = key.length > 0 ? key : u.privateKey;
		}
		case GET_HINT -> {
			// raw s1 email: the hint goes to it (the log)
			User n = need(st.byName(in.s1()));
			StubServer.log("password hint for <" + n.email + ">: " + n.hint);
		}
		case GET_BIND_EMAIL_CODE -> {
			// s1 new email: a code goes to it, and one to the email bound now
			String email = in.s1().trim().toLowerCase();
			need(email.contains("@"));
			u.newEmail = email;
			issueCode(email);
			if (u.bindEmail != null && !u.bindEmail.isEmpty())
				issueCode(u.bindEmail);
		}
		case MODIFY_BIND_EMAIL -> {
			// s1 code sent to the bound email ("" when none), s1 code sent to the new one
			String old = in.s1().trim(), neu = in.s1().trim();
			boolean bound = u.bindEmail != null && !u.bindEmail.isEmpty();
			need(u.newEmail != null && neu.equals(st.codes.get(u.newEmail)) && (!bound || old.equals(st.codes.get(u.bindEmail))),
					ResultCode.AUTH_FAILED);
			st.codes.remove(u.newEmail);
			if (bound)
				st.codes.remove(u.bindEmail);
			u.bindEmail = u.newEmail;
			u.newEmail = null;
		}
		case CREATE_CERTIFICATE -> {
			// I2 n, then n bytes: I2 plain length + the sealed body; reply I2 len + the certificate id the QR carries
			int n = in.i2();
			u.certPlain = in.i2();
			u.cert = in.bytes(Math.min(n - 2, in.left()));
			u.certId = UUID.randomUUID().toString().replace("-", "");
			byte[] id = Wire.utf8(u.certId);
			out.i2(id.length).raw(id);
		}
		case IMPORT_CERTIFICATE -> {
			// I2 len + the certificate id, s1 certificate password (TextEncoder form); reply I2 plain length,
			// the sealed body. The client may cipher this body with the certificate password (as the
			// passphrase), which then stays the session's. It proves the user: the session may then set a
			// new password.
			need(c.session != null, ResultCode.SESSION_EXPIRED);
			User n = null;
			for (User x : st.users.values())
				if (x.certId != null && n == null) {
					if (importFor(x, c.body, null))
						n = x;
					else if (c.pass == null && importFor(x, c.body, x.certPassword())) {
						n = x;
						c.pass = x.certPassword();
					}
				}
			need(n != null, ResultCode.AUTH_FAILED);
			if (c.session.userId == 0 || c.session.userId == n.id) {
				c.session.userId = n.id;
				c.session.certified = true;
				c.session.passphrase = c.pass;
			}
			out.i2(n.certPlain).fit(n.cert, Wire.pad(n.certPlain));
		}
		case MODIFY_CERTIFICATE_PWD -> {
			// s1 old, s1 new (TextEncoder form); until one is set, the login password is the certificate's,
			// and the first setting (SecondPwdActivity's set-up mode) gives "" as the old one
			String old = in.s1(), neu = in.s1();
			need(u.certPassword().equals(Model.pwd(old)) || u.certPwd.isEmpty() && Model.pwd(old).equals(Model.pwd("")),
					ResultCode.AUTH_FAILED);
			u.certPwd = Model.pwd(neu);
		}
		// the key server: I2 len, raw key, L user id; GET_USER_KEY L user id -> I2 len + key (0: none yet)
		case CREATE_USER_KEY -> u.userKey = in.bytes(Math.min(in.i2(), in.left()));
		case GET_USER_KEY -> blob(out, need(st.users.get(in.l())).userKey);
		case GET_USER_PRIVATE_KEY -> blob(out, u.privateKey);
		case SET_USER_INFO_DATA -> {
			// s1 nickname, s1 signature, B gender, B flags (age), s1 label
			u.nickname = in.s1();
			u.signature = in.s1();
			u.gender = in.b();
			u.flags = in.b();
			u.label = in.s1();
		}
		case GET_USER_INFO_DATA -> {
			// L user id; reply L user id, then SET_USER_INFO_DATA's fields
			User n = need(st.users.get(in.l()));
			out.l(n.id).s1(n.nickname).s1(n.signature).b(n.gender).b(n.flags).s1(n.label);
		}
		case SET_USER_IMAGE_DATA -> {
			// U4 len, the picture
			u.avatar = in.bytes((int) Math.min(in.i4(), in.left()));
			u.avatarTime = srv.now();
		}
		// L user id; reply U4 time (0: none)
		case GET_USER_IMAGE_TIME -> out.u4(need(st.users.get(in.l())).avatarTime);
		case GET_USER_IMAGE_DATA -> {
			// L user id, B size; reply U4 len + the picture (every size gets the one stored; 0: none)
			byte[] a = need(st.users.get(in.l())).avatar;
			out.u4(a == null ? 0 : a.length).raw(a);
		}
		case GET_USED_SPACE -> out.l(used(u.id, 0)).l(total(u));
		case GET_REGION_SERVER_SPACE -> {
			// I2 n, n x (L capacity, L used), one per data server
			out.i2(SERVERS.length);
			for (long s : SERVERS)
				out.l(total(u) / SERVERS.length).l(used(u.id, -s));
		}
		// L space cap, L space per invite, L users invited
		case GET_FILE_INFO_LIST_DETAIL -> out.l(total(u)).l(INVITE_SPACE).l(invited(u.id));
		case GET_FILE_INFO_LIST_SIMPLE -> {
			// the invite rewards: I2 n, n x (L id, L invited user, s1 nickname, U4 registered, L space gained)
			out.i2((int) invited(u.id));
			for (User x : st.users.values())
				if (x.invitedBy == u.id)
					out.l(x.id).l(x.id).s1(x.nickname).u4(x.created).l(INVITE_SPACE);
		}
		case GET_REGION_LIST -> {
			// raw s1 keyword; raw reply B n, n x (L id, s1 name, B auth type, s2 host:port)
			String kw = in.left() > 0 ? in.s1().toLowerCase() : "";
			boolean hit = "local".contains(kw) || (HOST + ":" + srv.getPort()).contains(kw);
			out.b(hit ? 1 : 0);
			if (hit)
				out.l(1).s1("local").b(0).s2(HOST + ":" + srv.getPort());
		}
		case GET_SERVER_TYPE_LIST -> {
			out.l(SERVERS.length);
			for (long s : SERVERS)
				header(out, s);
		}
		case GET_PRIVATE_CLOUD_SERVER_TYPE -> {
			// L cloud id; reply that server's header, or nothing when no server has that id
			long id = in.l();
			if (id == SERVERS[0] || id == SERVERS[1] || id == PRIVATE_SERVER)
				header(out, id);
		}
		case GET_KEY_SERVER -> out.s1(HOST).i2(srv.getPort());
		case CREATE_DATA_SERVER_RECORD -> {
			// L server id, B len + the login name there (or I2 0); reply L record id (one per server)
			long server = in.l();
			synchronized (st.slots) {
				Slot s = st.slots.stream().filter(x -> x.userId() == u.id && x.server() == server).findFirst().orElse(null);
				if (s == null)
					st.slots.add(s = new Slot(srv.nextId(), u.id, server, srv.now(), in.left() > 0 ? in.bytes(Math.min(in.b(), in.left())) : new byte[0]));
				out.l(s.id());
			}
		}
		case GET_DATA_SERVER_INFO_LIST -> {
			// L n, n x (L record id, L server id, L user id, U4 created, I2 k + the login name)
			synchronized (st.slots) {
				out.l(st.slots.stream().filter(s -> s.userId() == u.id).count());
				for (Slot s : st.slots)
					if (s.userId() == u.id)
						out.l(s.id()).l(s.server()).l(u.id).u4(s.time()).i2(s.data().length).raw(s.data());
			}
		}
		// raw L user id; raw reply L start time (ms), B state (1 = running)
		case GET_DATA_SERVER_STATE -> out.l(srv.startTime).b(1);
		default -> {
			return false;
		}
		}
		return true;
	}

	/** Whether an IMPORT_CERTIFICATE body (deciphered under key, if any) names x's certificate and password. */
	private static boolean importFor(User x, byte[] body, String key) {
		try {
			byte[] b = body.clone();
			StubServer.cipher(key, b);
			In in = new In(b);
			String id = Wire.str(in.bytes(in.i2()));
			return id.equals(x.certId) && Model.pwd(in.s1()).equals(x.certPassword());
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	private Session newSession(Out out) {
		byte[] k = new byte[32];
		srv.random.nextBytes(k);
		Session s = new Session(Model.hex(k));
		st.sessions.put(s.key, s);
		out.raw(k).i2(32);
		return s;
	}

	private void issueCode(String email) {
		String code = String.format("%06d", srv.random.nextInt(1000000));
		st.codes.put(email, code);
		StubServer.log("verify code for <" + email + ">: " + code);
	}

	/** I2 len + the bytes; length 0 when there are none. */
	private static void blob(Out out, byte[] b) {
		out.i2(b == null ? 0 : b.length).raw(b);
	}

	/** A data server's ObjectHeader: L id, s1 name, U4 created, U4 updated, B 1 tag: s1 host, I2 port. */
	private void header(Out out, long id) {
		out.l(id).s1("DS-" + id).u4(srv.startTime / 1000).u4(srv.startTime / 1000).b(1).s1(HOST).i2(srv.getPort());
	}

	/** Bytes a user keeps: personal (group 0), on one data server (group -id), or a group's (group id). */
	long used(long user, long group) {
		long n = 0;
		for (Unit x : st.units.values())
			if (group == 0 ? x.owner == user && x.group == 0 : group < 0 ? x.owner == user && x.server == -group : x.group == group)
				n += x.size;
		return n;
	}

	private long invited(long id) {
		return st.users.values().stream().filter(x -> x.invitedBy == id).count();
	}

	long total(User u) {
		return BASE_SPACE + INVITE_SPACE * invited(u.id);
	}
}
