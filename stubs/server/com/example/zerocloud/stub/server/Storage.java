// Stand-in of the app's server (development and tests): transactions, each user's folder and file
// tree per space ("WP", "MP", "CP", "PP"), and the data units that hold file bytes (personal and group).
package com.example.zerocloud.stub.server;

import static com.example.zerocloud.stub.server.StubServer.need;

import com.example.zerocloud.cloud.common.CommandType;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.stub.server.Model.Group;
import com.example.zerocloud.stub.server.Model.Node;
import com.example.zerocloud.stub.server.Model.Slot;
import com.example.zerocloud.stub.server.Model.Txn;
import com.example.zerocloud.stub.server.Model.Unit;
import com.example.zerocloud.stub.server.Model.User;
import com.example.zerocloud.stub.server.StubServer.Call;
import com.example.zerocloud.stub.server.Wire.Blob;
import com.example.zerocloud.stub.server.Wire.In;
import com.example.zerocloud.stub.server.Wire.Out;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Storage {
	private final StubServer srv;
	private final Model.Store st;

	Storage(StubServer srv) {
		this.srv = srv;
		this.st = srv.store;
	}

	boolean handle(Call c) throws IOException {
		In in = c.in;
		Out out = c.out;
		User u = c.user;
		CommandType cmd = c.cmd;
		switch (cmd) {
		case CREATE_TRANSACTION -> {
			// L 1; reply L transaction id
			Txn t = new Txn(srv.nextId(), u.id);
			st.txns.put(t.id, t);
			out.l(t.id);
		}
		case SUBMIT_TRANSACTION, REVOKE_TRANSACTION -> {
			// L transaction id; SUBMIT replies L id, L operations applied
			Txn t = need(txn(c, in.l()));
			st.txns.remove(t.id);
			synchronized (st) {
				(cmd == CommandType.SUBMIT_TRANSACTION ? t.submit : t.revoke).forEach(Runnable::run);
			}
			if (cmd == CommandType.SUBMIT_TRANSACTION)
				out.l(t.id).l(t.submit.size());
		}
		case CREATE_FOLDER_INFO -> {
			// s1 space, L parent, B name length, E(name); reply L folder id
			Map<Long, Node> sp = u.space(in.s1());
			long parent = root(u, in.l());
			need(isFolder(sp, parent));
			Node f = new Node(srv.nextId(), true);
			f.parent = parent;
			f.time = srv.now();
			f.name = Blob.read(in, in.b());
			sp.put(f.id, f);
			out.l(f.id);
		}
		case GET_FOLDER_INFO_LIST -> {
			// s1 space, L folder, B 0; reply L n, n x (L id, U4 created, L parent, B name length, E(name))
			Map<Long, Node> sp = u.space(in.s1());
			long parent = root(u, in.l());
			List<Node> l = new ArrayList<>();
			for (Node n : sp.values())
				if (n.folder && n.parent == parent)
					l.add(n);
			out.l(l.size());
			for (Node n : l)
				out.l(n.id).u4(n.time).l(n.parent).blob(1, n.name);
		}
		case GET_FILE_INFO_LIST -> {
			// s1 space, L folder, B 1 = the whole subtree; reply L n, n x (L id, U4 modified, L folder,
			// B name length, E(name), I2 descriptor length, E(descriptor))
			Map<Long, Node> sp = u.space(in.s1());
			long folder = root(u, in.l());
			boolean deep = in.left() > 0 && in.b() == 1;
			List<Node> l = new ArrayList<>();
			for (Node n : sp.values())
				if (!n.folder && n.visible && (n.parent == folder || deep && under(sp, n.parent, folder)))
					l.add(n);
			out.l(l.size());
			for (Node n : l)
				out.l(n.id).u4(n.time).l(n.parent).blob(1, n.name).blob(2, n.desc);
		}
		case CREATE_FILE_INFO -> {
			// s1 space, L folder, B name length, E(name), I2 descriptor length, E(descriptor), L txn;
			// reply L file id. The file shows once the transaction is submitted and owns its units.
			Map<Long, Node> sp = u.space(in.s1());
			Node f = new Node(srv.nextId(), false);
			f.parent = root(u, in.l());
			f.name = Blob.read(in, in.b());
			f.desc = Blob.read(in, in.i2());
			f.time = srv.now();
			Txn t = txn(c, in.l());
			need(isFolder(sp, f.parent));
			long want = t == null ? 0 : t.units.stream().map(st.units::get).mapToLong(x -> x == null ? 0 : x.quota).sum();
			need(srv.accounts.used(u.id, 0) + want <= srv.accounts.total(u), ResultCode.INSUFFICIENT_SPACE);
			sp.put(f.id, f);
			if (t != null) {
				f.visible = false;
				f.units.addAll(t.units);
				t.submit.add(() -> f.visible = true);
				t.revoke.add(() -> sp.remove(f.id));
			}
			out.l(f.id);
		}
		case DELETE_FILE_INFO, DELETE_FOLDER_INFO -> {
			// s1 space, L id, L txn: gone (with what lies below and the units of its files) on submit
			Map<Long, Node> sp = u.space(in.s1());
			Node n = need(sp.get(in.l()));
			Txn t = txn(c, in.l());
			need(n.folder == (cmd == CommandType.DELETE_FOLDER_INFO));
			later(t, () -> removeTree(sp, n));
		}
		case RENAME_FILE, RENAME_FOLDER -> {
			// s1 space, L id, B name length, E(name)
			Node n = need(u.space(in.s1()).get(in.l()));
			n.name = Blob.read(in, in.b());
			n.time = srv.now();
		}
		case MOVE_FILE, MOVE_FOLDER -> {
			// s1 space, L id, L destination folder, B name length, E(name) (the name there; 0: kept)
			Map<Long, Node> sp = u.space(in.s1());
			Node n = need(sp.get(in.l()));
			long dest = root(u, in.l());
			Blob name = in.left() > 0 ? Blob.read(in, in.b()) : null;
			need(isFolder(sp, dest) && !(n.folder && (dest == n.id || under(sp, dest, n.id))));
			n.parent = dest;
			n.name = name != null && name.len > 0 ? name : n.name;
		}
		case CREATE_FILE -> {
			// s1 space, L storage entry (CREATE_DATA_SERVER_RECORD's id), L quota, L txn; reply L unit id
			in.s1();
			long server = in.l(), quota = in.l();
			synchronized (st.slots) {
				for (Slot s : st.slots)
					server = s.id() == server ? s.server() : server;
			}
			newUnit(c, 0, server, quota, in.l());
		}
		case CREATE_GROUP_FILE -> {
			// L group, L data server, L quota, L txn; reply L unit id
			long group = in.l(), server = in.l(), quota = in.l();
			Group g = need(st.groups.get(group));
			need(g.members.containsKey(u.id));
			newUnit(c, group, server, quota, in.l());
		}
		case OPEN_FILE, OPEN_GROUP_FILE -> {
			// OPEN_FILE: s1 label, L entry, L unit; OPEN_GROUP_FILE: L group, L record, L entry, L unit.
			// Reply L unit size
			boolean personal = cmd == CommandType.OPEN_FILE;
			if (personal)
				in.s1();
			out.l(unit(c, personal ? 1 : 3, longs(in, personal ? 2 : 4)).size);
		}
		case WRITE_FILE, WRITE_GROUP_FILE -> {
			// WRITE_FILE: s1 space, L unit, L file length, L position, L size, the bytes;
			// WRITE_GROUP_FILE: L group, L unit, L file length, L position, L size, the bytes
			boolean personal = cmd == CommandType.WRITE_FILE;
			if (personal)
				in.s1();
			long[] f = longs(in, personal ? 2 : 3);
			long pos = in.l(), size = in.l();
			unit(c, personal ? 0 : 1, f).write(pos, in.bytes((int) Math.min(size, in.left())));
		}
		case READ_FILE, READ_GROUP_FILE -> {
			// READ_FILE: s1 space, L position, L entry, L unit, L length;
			// READ_GROUP_FILE: L group, L file length, L entry, L position, L unit, L length.
			// Reply exactly length bytes (zeros past the end of the unit)
			boolean personal = cmd == CommandType.READ_FILE;
			if (personal)
				in.s1();
			long[] f = longs(in, personal ? 3 : 5);
			long len = in.l();
			need(len >= 0 && len <= Integer.MAX_VALUE);
			out.raw(unit(c, personal ? 2 : 4, f).read(personal ? f[0] : f[3], (int) len));
		}
		case DELETE_FILE, DELETE_GROUP_FILE -> {
			// DELETE_FILE: s1 space, L entry, L unit, L txn; DELETE_GROUP_FILE: L group, L record, L entry,
			// L unit, L txn. The unit goes on submit.
			boolean personal = cmd == CommandType.DELETE_FILE;
			if (personal)
				in.s1();
			long[] f = longs(in, 5);
			Unit x = unit(c, personal ? 1 : 3, f);
			Txn t = null;
			for (long v : f)
				t = t == null ? txn(c, v) : t;
			later(t, () -> st.units.remove(x.id));
		}
		default -> {
			return false;
		}
		}
		return true;
	}

	/** Runs r now, or on submit when there is a transaction. */
	static void later(Txn t, Runnable r) {
		if (t == null)
			r.run();
		else
			t.submit.add(r);
	}

	private void newUnit(Call c, long group, long server, long quota, long txnId) {
		Txn t = txn(c, txnId);
		Unit x = new Unit(srv.nextId(), c.user.id, group, server);
		x.quota = quota;
		st.units.put(x.id, x);
		if (t != null) {
			t.units.add(x.id);
			t.revoke.add(() -> st.units.remove(x.id));
		}
		c.out.l(x.id);
	}

	/** The unit named by ids[pref], else by the first of ids that names one the caller may use. */
	private Unit unit(Call c, int pref, long[] ids) {
		for (int i = -1; i < ids.length; i++) {
			Unit x = st.units.get(ids[i < 0 ? pref : i]);
			if (x != null && (x.group == 0 ? x.owner == c.user.id : member(x.group, c.user.id)))
				return x;
		}
		return need((Unit) null);
	}

	private boolean member(long group, long user) {
		Group g = st.groups.get(group);
		return g != null && g.members.containsKey(user);
	}

	private static long[] longs(In in, int n) throws IOException {
		long[] r = new long[n];
		for (int i = 0; i < n; i++)
			r[i] = in.left() >= 8 ? in.l() : 0;
		return r;
	}

	/** The caller's open transaction of that id, or null. */
	Txn txn(Call c, long id) {
		Txn t = st.txns.get(id);
		return t != null && t.userId == c.user.id ? t : null;
	}

	/** The root folder is 0; the user's own id names it too. */
	private static long root(User u, long id) {
		return id == u.id ? 0 : id;
	}

	private static boolean isFolder(Map<Long, Node> sp, long id) {
		Node n = sp.get(id);
		return id == 0 || n != null && n.folder;
	}

	/** Whether folder a lies inside folder b. */
	private static boolean under(Map<Long, Node> sp, long a, long b) {
		for (int guard = 0; a != 0 && guard < 10000; guard++) {
			if (a == b)
				return true;
			Node n = sp.get(a);
			if (n == null)
				return false;
			a = n.parent;
		}
		return b == 0;
	}

	/** Removes a node, everything below it, and the units of the files removed. */
	private void removeTree(Map<Long, Node> sp, Node n) {
		if (n.folder)
			for (Node x : new ArrayList<>(sp.values()))
				if (x.parent == n.id)
					removeTree(sp, x);
		sp.remove(n.id);
		n.units.forEach(st.units::remove);
	}
}
