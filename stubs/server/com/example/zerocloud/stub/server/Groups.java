// Stand-in of the app's server (development and tests): groups, members and join requests, group
// keys and file records, group messages and the system-message queues, receipts and notifications.
package com.example.zerocloud.stub.server;

import static com.example.zerocloud.stub.server.StubServer.need;

import com.example.zerocloud.cloud.common.CommandType;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stub.server.Model.Group;
import com.example.zerocloud.stub.server.Model.GroupFile;
import com.example.zerocloud.stub.server.Model.Member;
import com.example.zerocloud.stub.server.Model.Notice;
import com.example.zerocloud.stub.server.Model.NotifyGroup;
import com.example.zerocloud.stub.server.Model.Txn;
import com.example.zerocloud.stub.server.Model.User;
import com.example.zerocloud.stub.server.StubServer.Call;
import com.example.zerocloud.stub.server.Wire.Blob;
import com.example.zerocloud.stub.server.Wire.In;
import com.example.zerocloud.stub.server.Wire.Out;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class Groups {
	// MessageType ordinals (profile/MessageType); 14, 25, 27-30 and 35 are never sent
	static final int SYSTEM_INFO = 0, APPLY = 1, PASS = 2, REFUSED = 3, RELEASED = 4, EXITED = 5, ROLE = 6,
			DISSOLVED = 7, TRANSFERED = 8, MESSAGE = 9, FILE_UP = 11, FILE_DEL = 12, NAME = 13, NOTICE = 15, EXPLAIN = 16, IMAGE = 17,
			VERIFY = 18;
	// MemberRole ordinals; JoinPermission.notAllowAnyone
	static final int ORDINARY = 0, ADMIN = 1, CREATOR = 2, CLOSED = 2, MAX_MEMBERS = 500;

	private final StubServer srv;
	private final Model.Store st;

	Groups(StubServer srv) {
		this.srv = srv;
		this.st = srv.store;
	}

	boolean handle(Call c) throws IOException {
		In in = c.in;
		Out out = c.out;
		User u = c.user;
		CommandType cmd = c.cmd;
		switch (cmd) {
		case GET_SYSTEM_MESSAGE -> {
			// U4 start, U4 end, L min, L max, B kind, B order: a poll. Reply U4 n + the queued messages,
			// each handed out once
			synchronized (u.queue) {
				out.u4(u.queue.size());
				u.queue.forEach(out::raw);
				u.queue.clear();
			}
		}
		case CREATE_GROUP -> {
			// s1 name, s2 description, B tag, B join permission, s1 question, I2 n + n hash bytes,
			// I2 n + the group's shared key, I2 k + k x L data server, s1 date, L flag; reply L group id
			Group g = new Group(srv.nextId(), srv.now());
			g.name = in.s1();
			g.detail = in.s2();
			g.tag = in.b();
			g.perm = in.b();
			g.question = in.s1();
			in.bytes(in.i2());
			g.secret = in.bytes(in.i2());
			for (int n = in.left() >= 2 ? in.i2() : 0; n > 0 && in.left() >= 8; n--)
				g.servers.add(in.l());
			if (g.servers.isEmpty())
				Arrays.stream(Accounts.SERVERS).forEach(g.servers::add);
			g.owner = u.id;
			g.members.put(u.id, new Member(u.id, CREATOR, u.nickname));
			st.groups.put(g.id, g);
			out.l(g.id);
		}
		case GET_GROUP_LIST -> {
			// I2 n, n x (L id, GET_GROUP's reply)
			List<Group> l = st.groups.values().stream().filter(g -> g.members.containsKey(u.id)).toList();
			out.i2(l.size());
			l.forEach(g -> group(out.l(g.id), g));
		}
		case GET_GROUP -> group(out, need(st.groups.get(in.l())));
		case GET_GROUP_USER_LIST -> {
			// L group; reply I2 n, n x (L user id, B role, s1 name)
			Group g = mine(c, in.l());
			synchronized (g) {
				out.i2(g.members.size());
				g.members.values().forEach(m -> out.l(m.userId).b(m.role).s1(m.name));
			}
		}
		case JOIN_GROUP -> {
			// L group, I2 length, the answer: an apply message to the group's admins
			Group g = need(st.groups.get(in.l()));
			byte[] t = in.bytes(Math.min(in.i2(), in.left()));
			need(g.perm != CLOSED && !g.members.containsKey(u.id));
			g.applicants.add(u.id);
			deliver(msg(APPLY, g, u.id, u.nickname).i2(t.length).fit(t, Wire.rsa(t.length)), admins(g));
		}
		case AGREE_JOIN_GROUP, REFUSE_JOIN_GROUP -> {
			// AGREE: L applicant, L group (either order), I4 sequence, I4 n + n bytes for the applicant;
			// REFUSE: L applicant, L group (either order), I2 n + n bytes of reason, B blacklist
			long a = in.l(), b = in.l();
			Group g = need(st.groups.get(st.groups.containsKey(b) ? b : a));
			long who = g.id == b ? a : b;
			User x = need(st.users.get(who));
			need(isAdmin(g, u.id) && g.applicants.remove(who));
			if (cmd == CommandType.REFUSE_JOIN_GROUP) {
				byte[] why = in.bytes(Math.min(in.i2(), in.left()));
				deliver(msg(REFUSED, g, u.id, u.nickname).i2(why.length).fit(why, Wire.rsa(why.length)), List.of(who));
			} else {
				in.i4();
				byte[] r = in.rest();
				if (r.length >= 4 && ByteCodec.readInt(r, 0) == r.length - 4)
					r = Arrays.copyOfRange(r, 4, r.length);
				synchronized (g) {
					g.members.put(who, new Member(who, ORDINARY, x.nickname));
				}
				deliver(msg(PASS, g, u.id, u.nickname).i2(r.length).fit(r, Wire.pad(r.length)), List.of(who));
			}
		}
		case QUIT_GROUP -> {
			Group g = mine(c, in.l());
			need(g.owner != u.id);
			synchronized (g) {
				g.members.remove(u.id);
			}
			deliver(msg(EXITED, g, u.id, u.nickname), g.members.keySet());
		}
		case DISSOLVE_GROUP -> {
			Group g = mine(c, in.l());
			need(g.owner == u.id);
			st.groups.remove(g.id);
			st.units.values().removeIf(x -> x.group == g.id);
			List<Long> to = new ArrayList<>(g.members.keySet());
			to.remove(u.id);
			deliver(msg(DISSOLVED, g, u.id, u.nickname), to);
		}
		case TRANSFER_GROUP -> {
			// L group, L new owner (a member); the old owner becomes an admin, the group is told
			Group g = mine(c, in.l());
			Member m = need(g.members.get(in.l()));
			need(g.owner == u.id && m.userId != u.id);
			g.owner = m.userId;
			m.role = CREATOR;
			g.members.get(u.id).role = ADMIN;
			deliver(msg(TRANSFERED, g, m.userId, m.name), g.members.keySet());
		}
		case DELETE_GROUP_USER -> {
			// L group, L member; told to the group and to the one removed
			Group g = admin(c, in.l());
			long who = in.l();
			need(who != g.owner && g.members.containsKey(who));
			Member m;
			synchronized (g) {
				m = g.members.remove(who);
			}
			List<Long> to = new ArrayList<>(g.members.keySet());
			to.add(who);
			deliver(msg(RELEASED, g, who, m.name), to);
		}
		case SET_GROUP_USER_NAME -> mine(c, in.l()).members.get(u.id).name = in.s1();
		case SET_GROUP_USER_TYPE -> {
			// L group, L member, B role (by the owner; not to creator)
			Group g = mine(c, in.l());
			Member m = need(g.members.get(in.l()));
			int role = in.b();
			need(g.owner == u.id && m.userId != u.id && role != CREATOR);
			m.role = role;
			roleChanged(g, m);
		}
		case MODIFY_GROUP_NAME -> {
			Group g = admin(c, in.l());
			g.name = in.s1();
			byte[] t = Wire.utf8(g.name);
			deliver(msg(NAME, g, u.id, u.nickname).b(t.length).raw(t), g.members.keySet());
		}
		case MODIFY_GROUP_TYPE -> admin(c, in.l()).tag = in.b();
		case MODIFY_GROUP_VER_TYPE -> {
			// L group, B join permission, s1 question
			Group g = admin(c, in.l());
			g.perm = in.b();
			g.question = in.left() > 0 ? in.s1() : "";
			byte[] t = Wire.utf8(g.question);
			deliver(msg(VERIFY, g, u.id, u.nickname).b(g.perm).b(t.length).raw(t), g.members.keySet());
		}
		case MODIFY_GROUP_NOTICE, MODIFY_GROUP_EXPLAIN -> {
			// L group, I2 length, the text
			Group g = admin(c, in.l());
			byte[] t = in.bytes(Math.min(in.i2(), in.left()));
			boolean notice = cmd == CommandType.MODIFY_GROUP_NOTICE;
			if (notice)
				g.notice = t;
			else
				g.detail = Wire.str(g.explain = t);
			deliver(msg(notice ? NOTICE : EXPLAIN, g, u.id, u.nickname).i2(t.length).raw(t), g.members.keySet());
		}
		case GET_GROUP_NOTICE -> {
			// L group; reply I2 length, the notice
			Group g = mine(c, in.l());
			out.i2(g.notice.length).raw(g.notice);
		}
		case SET_GROUP_IMAGE -> {
			// L group, U4 length, the picture
			Group g = admin(c, in.l());
			g.imageData = in.bytes((int) Math.min(in.i4(), in.left()));
			g.imageTime = srv.now();
			g.image = String.valueOf(g.imageTime);
			deliver(msg(IMAGE, g, u.id, u.nickname).u4(g.imageData.length).raw(g.imageData), g.members.keySet());
		}
		case GET_GROUP_IMAGE -> {
			// L group, B size; reply U4 length + the picture (0: none)
			byte[] p = need(st.groups.get(in.l())).imageData;
			out.u4(p == null ? 0 : p.length).raw(p);
		}
		case GET_GROUP_IMAGE_TIME -> out.u4(need(st.groups.get(in.l())).imageTime);
		case QUERY_GROUP_USED_SPACE -> {
			// L group; reply L used, L capacity
			Group g = mine(c, in.l());
			out.l(srv.accounts.used(0, g.id)).l(g.capacity);
		}
		case GET_GROUP_SERVER_LIST -> {
			// L group; reply I2 n, n x L data server
			Group g = mine(c, in.l());
			out.i2(g.servers.size());
			g.servers.forEach(out::l);
		}
		// I2 length, the group key sealed with this user's key, L group
		case CREATE_GROUP_KEY -> {
			byte[] k = in.bytes(Math.min(in.i2(), in.left()));
			mine(c, in.l()).keys.put(u.id, k);
		}
		case GET_GROUP_KEY, GET_GROUP_SECRET_KEY -> {
			// L group; reply I2 length + the key this user stored (GET_GROUP_KEY; 0: none yet), or the
			// group's shared key sent with CREATE_GROUP (GET_GROUP_SECRET_KEY)
			Group g = mine(c, in.l());
			byte[] k = cmd == CommandType.GET_GROUP_KEY ? g.keys.get(u.id) : g.secret;
			out.i2(k == null ? 0 : k.length).raw(k);
		}
		case CREATE_GROUP_FILE_RECORD -> {
			// L group, B name length, E(name), I2 descriptor length, E(descriptor), L txn; reply L record id.
			// On submit it shows and every member gets a file message.
			Group g = mine(c, in.l());
			Blob name = Blob.read(in, in.b()), desc = Blob.read(in, in.i2());
			Txn t = srv.storage.txn(c, in.l());
			GroupFile f = new GroupFile(srv.nextId(), u.id, srv.now(), name, desc);
			synchronized (g) {
				g.files.put(f.id, f);
			}
			if (t != null) {
				f.units.addAll(t.units);
				t.revoke.add(() -> g.files.remove(f.id));
			}
			Storage.later(t, () -> {
				f.visible = true;
				deliver(msg(FILE_UP, g, u.id, u.nickname).l(f.id).blob(1, name).blob(2, desc), g.members.keySet());
			});
			out.l(f.id);
		}
		case DELETE_GROUP_FILE_RECORD -> {
			// L group, L record, L txn (by the uploader or an admin): on submit the record and its units go,
			// and the members get a file-deleted message
			Group g = mine(c, in.l());
			GroupFile f = need(g.files.get(in.l()));
			Txn t = srv.storage.txn(c, in.l());
			need(f.uploader == u.id || isAdmin(g, u.id));
			Storage.later(t, () -> {
				g.files.remove(f.id);
				f.units.forEach(st.units::remove);
				deliver(msg(FILE_DEL, g, u.id, u.nickname).l(f.id).b(f.name.len).fit(f.name.data, Wire.pad(f.name.len)),
						g.members.keySet());
			});
		}
		case GET_GROUP_FILE_LIST -> {
			// L group, U4 from, U4 to (0: open), L skip, L count (0: all), B kind, B order (1: newest first);
			// reply I2 n, n x (L record id, U4 time, L uploader, s1 uploader name, B name length, E(name),
			// I2 descriptor length, E(descriptor))
			Group g = mine(c, in.l());
			long from = in.i4(), to = in.i4(), skip = in.l(), max = in.l();
			in.b();
			boolean newest = in.left() > 0 && in.b() == 1;
			List<GroupFile> l = new ArrayList<>();
			synchronized (g) {
				for (GroupFile f : g.files.values())
					if (f.visible && f.time >= from && (to == 0 || f.time <= to))
						l.add(f);
			}
			if (newest)
				Collections.reverse(l);
			l = l.subList((int) Math.min(skip, l.size()), (int) Math.min(l.size(), max <= 0 ? l.size() : skip + max));
			out.i2(l.size());
			for (GroupFile f : l) {
				Member m = g.members.get(f.uploader);
				User up = st.users.get(f.uploader);
				out.l(f.id).u4(f.time).l(f.uploader).s1(m != null ? m.name : up != null ? up.nickname : "").blob(1, f.name)
						.blob(2, f.desc);
			}
		}
		case SEND_GROUP_MESSAGE -> {
			// L group, I2 length, E(text), B k, k x (I2 kind, I2 length, E, U4 offset, U4 size);
			// reply U4 time, L message id. The other members get it as a type 9 message.
			Group g = mine(c, in.l());
			long id = srv.nextId(), now = srv.now();
			List<Long> to = new ArrayList<>(g.members.keySet());
			to.remove(u.id);
			deliver(msg(MESSAGE, g, u.id, g.members.get(u.id).name).raw(in.rest()), to, id, now);
			out.u4(now).l(id);
		}
		// L notification (its message serial): the user has read it
		case RECEIPT_NOTIFICATION -> {
			long id = in.l();
			synchronized (st.notices) {
				need(st.notices.stream().filter(n -> n.id == id).findFirst().orElse(null)).readers.add(u.id);
			}
		}
		case CREATE_NOTIFICATION_GROUP, MODIFY_NOTIFICATION_GROUP -> {
			// CREATE: s1 name, I2 n, n x (L from, L to), reply L id; MODIFY: L id, then the same (admins only)
			need(u.admin);
			NotifyGroup n = cmd == CommandType.CREATE_NOTIFICATION_GROUP ? new NotifyGroup() : need(st.notifyGroups.get(in.l()));
			if (n.id == 0) {
				n.id = srv.nextId();
				out.l(n.id);
			}
			n.name = in.s1();
			n.ranges = ranges(in);
			st.notifyGroups.put(n.id, n);
		}
		case DELETE_NOTIFICATION_GROUP -> need(u.admin && st.notifyGroups.remove(in.l()) != null);
		case GET_NOTIFICATION_GROUP_LIST -> {
			// I2 n, n x (L id, s1 name, I2 r, r x (L from, L to))
			out.i2(st.notifyGroups.size());
			st.notifyGroups.values().forEach(n -> dir(out.l(n.id), n));
		}
		case SEND_NOTIFICATION -> {
			// s1 title, s2 content, I2 n, n x (s1 name, I2 r, r x (L from, L to)); reply L id. Every user
			// whose id is in a range gets a SystemInfo message (admins only).
			need(u.admin);
			Notice n = new Notice();
			n.id = srv.nextId();
			n.time = srv.now();
			n.title = in.s1();
			n.content = in.s2();
			for (int i = in.i2(); i > 0; i--) {
				NotifyGroup d = new NotifyGroup();
				d.name = in.s1();
				d.ranges = ranges(in);
				n.to.add(d);
			}
			List<Long> to = new ArrayList<>();
			for (long id : st.users.keySet())
				if (n.to.stream().anyMatch(d -> d.ranges.stream().anyMatch(r -> id >= r[0] && id <= r[1])))
					to.add(id);
			n.count = to.size();
			synchronized (st.notices) {
				st.notices.add(n);
			}
			deliver(new Out().i2(SYSTEM_INFO).u4(0).l(0).l(u.id).s1(u.nickname).s1(n.title).s2(n.content), to, n.id, n.time);
			out.l(n.id);
		}
		case GET_NOTIFICATION_LIST -> {
			// U4 from, U4 to (0: open), L skip, L count, B option, B order; reply U4 n, n x (s1 title,
			// s2 content, I2 d, d x (s1 name, I2 r, r x (L, L)), U4 time, U4 recipients, U4 readers)
			long from = in.i4(), to = in.i4(), skip = in.l(), max = in.l();
			List<Notice> l;
			synchronized (st.notices) {
				l = st.notices.stream().filter(n -> n.time >= from && (to == 0 || n.time <= to)).toList();
			}
			int start = (int) Math.min(skip, l.size()), end = (int) Math.min(l.size(), start + Math.max(0, max));
			out.u4(end - start);
			for (int i = start; i < end; i++) {
				Notice n = l.get(i);
				out.s1(n.title).s2(n.content).i2(n.to.size());
				n.to.forEach(d -> dir(out, d));
				out.u4(n.time).u4(n.count).u4(n.readers.size());
			}
		}
		case GET_NOTIFICATION_NUMBER_SECTION -> {
			// the range of user ids there are: I2 n, n x (L from, L to)
			out.i2(1).l(st.users.keySet().stream().min(Long::compare).orElse(0L)).l(st.users.keySet().stream().max(Long::compare).orElse(0L));
		}
		default -> {
			return false;
		}
		}
		return true;
	}

	/** GET_GROUP's reply: s1 name, s2 detail, B tag, B join permission, s1 image, U4 member count, U4 member limit. */
	private static void group(Out out, Group g) {
		out.s1(g.name).s2(g.detail).b(g.tag).b(g.perm).s1(g.image).u4(g.members.size()).u4(MAX_MEMBERS);
	}

	private static List<long[]> ranges(In in) throws IOException {
		List<long[]> l = new ArrayList<>();
		for (int n = in.left() >= 2 ? in.i2() : 0; n > 0; n--)
			l.add(new long[] { in.l(), in.l() });
		return l;
	}

	private static void dir(Out out, NotifyGroup d) {
		out.s1(d.name).i2(d.ranges.size());
		d.ranges.forEach(r -> out.l(r[0]).l(r[1]));
	}

	/** A group the caller belongs to. */
	private Group mine(Call c, long id) {
		Group g = need(st.groups.get(id));
		need(g.members.containsKey(c.user.id));
		return g;
	}

	/** A group the caller administers. */
	private Group admin(Call c, long id) {
		Group g = need(st.groups.get(id));
		need(isAdmin(g, c.user.id));
		return g;
	}

	private static boolean isAdmin(Group g, long user) {
		Member m = g.members.get(user);
		return m != null && m.role != ORDINARY;
	}

	private static List<Long> admins(Group g) {
		return g.members.values().stream().filter(m -> m.role != ORDINARY).map(m -> m.userId).toList();
	}

	private void roleChanged(Group g, Member m) {
		deliver(msg(ROLE, g, m.userId, m.name).b(m.role), g.members.keySet());
	}

	/** A group message's head: type, time and serial (set on delivery), group id and name, sender id and name. */
	private static Out msg(int type, Group g, long sender, String name) {
		return new Out().i2(type).u4(0).l(0).l(g.id).s1(g.name).l(sender).s1(name);
	}

	private void deliver(Out m, Collection<Long> to) {
		deliver(m, to, srv.nextId(), srv.now());
	}

	/** Puts the message, with its time and serial, on each user's queue. */
	private void deliver(Out m, Collection<Long> to, long serial, long time) {
		byte[] b = m.bytes();
		System.arraycopy(ByteCodec.encodeUnsignedInt(time), 0, b, 2, 4);
		System.arraycopy(ByteCodec.encodeLong(serial), 0, b, 6, 8);
		for (long id : new ArrayList<>(to)) {
			User x = st.users.get(id);
			if (x != null)
				synchronized (x.queue) {
					x.queue.add(b);
				}
		}
	}
}
