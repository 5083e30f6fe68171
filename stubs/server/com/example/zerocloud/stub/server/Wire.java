// Stand-in of the app's server (development and tests): the little-endian fields of its bodies, read
// with the app's LittleEndianInputStream and written with its ByteCodec so both ends agree.
package com.example.zerocloud.stub.server;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Wire {

	/** roundup16(n): the size of a blob the client encrypted from n bytes. */
	static int pad(int n) {
		return (n + 15) & ~15;
	}

	/** The size of an RSA-2048 blob for n plain bytes: 256 per started block of 245. */
	static int rsa(int n) {
		return (n / 245 + (n % 245 > 0 ? 1 : 0)) << 8;
	}

	static String str(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	static byte[] utf8(String s) {
		return (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
	}

	/** A request body: B, I2, U4, L, s1 (B length + UTF-8), s2 (I2 length + UTF-8). */
	static final class In {
		private final ByteArrayInputStream bin;
		private final LittleEndianInputStream in;

		In(byte[] buf) {
			bin = new ByteArrayInputStream(buf);
			in = new LittleEndianInputStream(bin);
		}

		int left() { return bin.available(); }
		int b() throws IOException { return in.read(); }
		int i2() throws IOException { return in.readUnsignedShort(); }
		long i4() throws IOException { return in.readUnsignedInt(); }
		long l() throws IOException { return in.readLong(); }
		byte[] bytes(int n) throws IOException { return in.readBytes(n); }
		String s1() throws IOException { return str(bytes(b())); }
		String s2() throws IOException { return str(bytes(i2())); }
		byte[] rest() throws IOException { return bytes(left()); }
	}

	/** A reply body or a queued message. */
	static final class Out {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Out b(int v) {
			out.write(v);
			return this;
		}

		Out i2(int v) { return raw(ByteCodec.encodeInt(v)); }
		Out u4(long v) { return raw(ByteCodec.encodeUnsignedInt(v)); }
		Out l(long v) { return raw(ByteCodec.encodeLong(v)); }

		/** The bytes as they are (none for null). */
		Out raw(byte[] b) {
			if (b != null)
				out.write(b, 0, b.length);
			return this;
		}

		/** b, zero-filled or cut to exactly n bytes. */
		Out fit(byte[] b, int n) {
			return raw(Arrays.copyOf(b == null ? new byte[0] : b, n));
		}

		Out s1(String s) {
			byte[] b = utf8(s);
			b = Arrays.copyOf(b, Math.min(b.length, 255));
			return b(b.length).raw(b);
		}

		Out s2(String s) {
			byte[] b = utf8(s);
			return i2(b.length).raw(b);
		}

		/** A client-encrypted blob: its plain length as B (width 1) or I2, then its roundup16 bytes. */
		Out blob(int width, Blob x) {
			return (width == 1 ? b(x.len) : i2(x.len)).fit(x.data, pad(x.len));
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}

	/** An opaque blob the client encrypted: its plain length and its roundup16 bytes. */
	static final class Blob {
		final int len;
		final byte[] data;

		Blob(int len, byte[] data) {
			this.len = len;
			this.data = data;
		}

		/** The blob that follows a plain length len (shorter if the body ends first). */
		static Blob read(In in, int len) throws IOException {
			return new Blob(len, in.bytes(Math.min(pad(len), in.left())));
		}
	}
}
