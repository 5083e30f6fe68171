// Stand-in of the app's server (development and tests): the state it keeps in memory.
package com.example.zerocloud.stub.server;

import com.example.zerocloud.stub.server.Wire.Blob;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Model {

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	/** A password as kept and compared: the hex SHA-256 the app's TextEncoder makes, whether it came plain or encoded. */
	static String pwd(String p) {
		if (p.matches("[0-9a-f]{64}"))
			return p;
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(Wire.utf8(p)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static final class Store {
		final Map<String, Session> sessions = new ConcurrentHashMap<>();
		final Map<Long, User> users = new ConcurrentHashMap<>();
		/** The last verify code sent to each email. */
		final Map<String, String> codes = new ConcurrentHashMap<>();
		final Map<Long, Txn> txns = new ConcurrentHashMap<>();
		final Map<Long, Unit> units = new ConcurrentHashMap<>();
		final Map<Long, Group> groups = new ConcurrentHashMap<>();
		final Map<Long, NotifyGroup> notifyGroups = new ConcurrentHashMap<>();
		final List<Notice> notices = new ArrayList<>();
		final List<Slot> slots = new ArrayList<>();

		/** A user by email, bound email or id. */
		User byName(String name) {
			String n = name.trim();
			for (User u : users.values())
				if (u.email.equalsIgnoreCase(n) || n.equalsIgnoreCase(u.bindEmail) || String.valueOf(u.id).equals(n))
					return u;
			return null;
		}
	}

	/** A session key; old keys of a user stay valid when new ones are made. */
	static final class Session {
		final String key;
		long userId;
		/** The uuid given at LOGIN; bodies are ciphered with it from then on. */
		String passphrase, name = "";
		int state;
		/** Proven by IMPORT_CERTIFICATE or the web site (StubServer.webLogin): may set a new password without the old one. */
		boolean certified;
		/** Logged in by LOGIN (LOGOUT drops the session); active: the time of its last request (ms). */
		boolean loggedIn;
		long active;

		Session(String key) {
			this.key = key;
		}
	}

	static final class User {
		final long id;
		String email, pwd, hint = "", nickname = "", signature = "", label = "", bindEmail, newEmail, certId, certPwd = "";
		int gender, flags, certPlain;
		long avatarTime, created, invitedBy;
		byte[] avatar, cert, privateKey, userKey;
		boolean admin;
		/** System messages waiting for GET_SYSTEM_MESSAGE, each handed out once. */
		final List<byte[]> queue = new ArrayList<>();
		/** Per space ("WP", "MP", "CP", "PP"): folders and files by id. */
		final Map<String, Map<Long, Node>> spaces = new ConcurrentHashMap<>();

		User(long id) {
			this.id = id;
		}

		/** The certificate ("second") password; the login password until one is set. */
		String certPassword() {
			return certPwd.isEmpty() ? pwd : certPwd;
		}

		/** Kept in id order, so lists come out oldest first as a server's would. */
		Map<Long, Node> space(String s) {
			return spaces.computeIfAbsent(s, k -> new java.util.concurrent.ConcurrentSkipListMap<>());
		}
	}

	/** A folder or a file of a user's space; a file not yet submitted is hidden. */
	static final class Node {
		final long id;
		final boolean folder;
		long parent, time;
		Blob name, desc;
		boolean visible = true;
		final List<Long> units = new ArrayList<>();

		Node(long id, boolean folder) {
			this.id = id;
			this.folder = folder;
		}
	}

	/** File bytes kept by a data server for a user (group 0) or a group. */
	static final class Unit {
		final long id, owner, group, server;
		long quota;
		byte[] data = new byte[0];
		int size;

		Unit(long id, long owner, long group, long server) {
			this.id = id;
			this.owner = owner;
			this.group = group;
			this.server = server;
		}

		synchronized void write(long pos, byte[] b) {
			int end = (int) pos + b.length;
			if (end > data.length)
				data = Arrays.copyOf(data, Math.max(end, data.length * 2));
			System.arraycopy(b, 0, data, (int) pos, b.length);
			size = Math.max(size, end);
		}

		/** n bytes from pos, zeros past the end. */
		synchronized byte[] read(long pos, int n) {
			byte[] r = new byte[n];
			if (pos < size)
				System.arraycopy(data, (int) pos, r, 0, (int) Math.min(n, size - pos));
			return r;
		}
	}

	/** Work under a transaction: applied on SUBMIT, undone on REVOKE. */
	static final class Txn {
		final long id, userId;
		final List<Runnable> submit = new ArrayList<>(), revoke = new ArrayList<>();
		/** Units made under it, which belong to the file record made under it. */
		final List<Long> units = new ArrayList<>();

		Txn(long id, long userId) {
			this.id = id;
			this.userId = userId;
		}
	}

	static final class Member {
		final long userId;
		int role;
		String name;

		Member(long userId, int role, String name) {
			this.userId = userId;
			this.role = role;
			this.name = name;
		}
	}

	static final class Group {
		final long id, created;
		long owner, capacity = 10L << 30, imageTime;
		String name, detail, question, image = "";
		int tag, perm;
		byte[] notice = new byte[0], explain = new byte[0], imageData, secret;
		final List<Long> servers = new ArrayList<>();
		final Map<Long, Member> members = new LinkedHashMap<>();
		final Set<Long> applicants = ConcurrentHashMap.newKeySet();
		/** The group key as each member stored it, sealed with that member's key (CREATE_GROUP_KEY). */
		final Map<Long, byte[]> keys = new ConcurrentHashMap<>();
		final Map<Long, GroupFile> files = new LinkedHashMap<>();

		Group(long id, long created) {
			this.id = id;
			this.created = created;
		}
	}

	static final class GroupFile {
		final long id, uploader, time;
		final Blob name, desc;
		final List<Long> units = new ArrayList<>();
		boolean visible;

		GroupFile(long id, long uploader, long time, Blob name, Blob desc) {
			this.id = id;
			this.uploader = uploader;
			this.time = time;
			this.name = name;
			this.desc = desc;
		}
	}

	/** A notification group (a name and user-id ranges), or one that a notification went to. */
	static final class NotifyGroup {
		long id;
		String name;
		List<long[]> ranges = new ArrayList<>();
	}

	/** A sent notification. */
	static final class Notice {
		long id, time;
		String title, content;
		final List<NotifyGroup> to = new ArrayList<>();
		final Set<Long> readers = ConcurrentHashMap.newKeySet();
		int count;
	}

	/** A user's storage on a data server (CREATE_DATA_SERVER_RECORD). */
	record Slot(long id, long userId, long server, long time, byte[] data) {
	}
}
