package com.example.zerocloud.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.crypto.AesCipher;
import com.example.zerocloud.crypto.CipherStream;
import com.example.zerocloud.profile.QueryKind;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Date;

/** Wire layouts of a few packets, field by field, and a body through the session cipher. */
public class PacketTest {

	private static DecryptingInputStream body(byte[] b, CipherStream c) {
		return new DecryptingInputStream(new ByteArrayInputStream(b), c, b.length);
	}

	private static void s1(ByteArrayOutputStream o, String s) throws Exception {
		byte[] b = s.getBytes("UTF-8");
		o.write(b.length);
		o.write(b);
	}

	private static String s1(LittleEndianInputStream in) throws Exception {
		return new String(in.readBytes(in.read()), "UTF-8");
	}

	@Test
	public void fileListRequestLayout() throws Exception {
		FileHeader p = new FileHeader(0x0102030405060708L, new Date(5000), new Date(70000), 3, 99999, QueryKind.fileOrder, true);
		byte[] b = p.toBytes();
		LittleEndianInputStream in = new LittleEndianInputStream(new ByteArrayInputStream(b));
		assertEquals(0x0102030405060708L, in.readLong());
		assertEquals(5, in.readUnsignedInt());
		assertEquals(70, in.readUnsignedInt());
		assertEquals(3, in.readLong());
		assertEquals(99999, in.readLong());
		assertEquals(QueryKind.fileOrder.ordinal(), in.read());
		assertEquals(0, in.read());
		assertEquals(8 + 4 + 4 + 8 + 8 + 1 + 1, b.length);
	}

	@Test
	public void renameRequestLayout() throws Exception {
		byte[] enc = new byte[32];
		Arrays.fill(enc, (byte) 7);
		byte[] b = new NameTimeRecord("WP", 42, 20, enc).toBytes();
		LittleEndianInputStream in = new LittleEndianInputStream(new ByteArrayInputStream(b));
		assertEquals("WP", s1(in));
		assertEquals(42, in.readLong());
		assertEquals(20, in.read());
		assertArrayEquals(enc, in.readBytes(32));
		assertEquals(1 + 2 + 8 + 1 + 32, b.length);
	}

	@Test
	public void groupFileListReplyWithPaddedBlobs() throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(ByteCodec.encodeInt(2));
		for (int i = 1; i <= 2; i++) {
			o.write(ByteCodec.encodeLong(100 + i));
			o.write(ByteCodec.encodeUnsignedInt(1000L * i));
			o.write(ByteCodec.encodeLong(7));
			s1(o, "user" + i);
			o.write(i == 1 ? 5 : 16);
			o.write(new byte[16]);
			o.write(ByteCodec.encodeInt(i == 1 ? 20 : 32));
			o.write(new byte[32]);
		}
		FileHeader p = new FileHeader(1, new Date(0), new Date(0), 0, 15, QueryKind.startTime, false);
		p.onResponse(body(o.toByteArray(), null), ResultCode.SUCCESS);
		assertEquals(2, p.files.size());
		FileHeader.Entry e = p.files.get(1);
		assertEquals(102, e.id);
		assertEquals(2000000L, e.created.getTime());
		assertEquals(7, e.userId);
		assertEquals("user2", e.userName);
		assertEquals(16, e.name.length);
		assertEquals(32, e.descLength);
		assertEquals(20, p.files.get(0).descLength);
		assertEquals(32, p.files.get(0).desc.length);
	}

	@Test
	public void loginBodiesThroughSessionCipher() throws Exception {
		byte[] key = new AesCipher("session-uuid").getPassphrase();
		SessionInfoPacket p = new SessionInfoPacket("alice", "pw", "", "1234", true);
		byte[] plain = p.encode();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		EncryptingOutputStream eo = new EncryptingOutputStream(wire, new CipherStream(key), plain.length);
		p.onMessage(eo);
		eo.flush();
		assertEquals(plain.length, wire.size());
		assertFalse(Arrays.equals(plain, wire.toByteArray()));
		byte[] back = new byte[plain.length];
		body(wire.toByteArray(), new CipherStream(key)).read(back, 0, back.length);
		assertArrayEquals(plain, back);

		ByteArrayOutputStream r = new ByteArrayOutputStream();
		r.write(ByteCodec.encodeLong(77));
		s1(r, "app");
		s1(r, "uuid-1");
		s1(r, "dev");
		r.write(ByteCodec.encodeLong(123456789L));
		r.write(new byte[] { 1, 0, 1 });
		s1(r, "a@b.c");
		ByteArrayOutputStream rw = new ByteArrayOutputStream();
		new EncryptingOutputStream(rw, new CipherStream(key), r.size()).write(r.toByteArray(), 0, r.size());
		p.onResponse(body(rw.toByteArray(), new CipherStream(key)), ResultCode.SUCCESS);
		assertEquals(77, p.userId);
		assertEquals("app", p.appKey);
		assertEquals("uuid-1", p.uuid);
		assertEquals("dev", p.name);
		assertEquals(123456789L, p.timestamp);
		assertTrue(p.visible);
		assertFalse(p.enabled);
		assertTrue(p.isAdmin);
		assertEquals("a@b.c", p.email);
	}
}
