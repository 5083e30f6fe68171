package com.example.zerocloud.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Reads the little-endian fields of a reply body or a stored record; the end of the data before a
 * field is whole is an EOFException.
 */
public class LittleEndianInputStream extends InputStream {
	private final InputStream in;

	public LittleEndianInputStream(InputStream in) {
		this.in = in;
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	public byte[] readBytes(int n) throws IOException {
		byte[] b = new byte[n];
		int got = 0;
		while (got < n) {
			int r = in.read(b, got, n - got);
			if (r < 0)
				throw new EOFException();
			got += r;
		}
		return b;
	}

	private long readLE(int n) throws IOException {
		byte[] b = readBytes(n);
		long v = 0;
		for (int i = n - 1; i >= 0; i--)
			v = (v << 8) | (b[i] & 0xff);
		return v;
	}

	public int readUnsignedShort() throws IOException {
		return (int) readLE(2);
	}

	public long readUnsignedInt() throws IOException {
		return readLE(4);
	}

	public long readLong() throws IOException {
		return readLE(8);
	}

	public int readShortLE() throws IOException {
		return (short) readLE(2);
	}

	public int readIntLE() throws IOException {
		return (int) readLE(4);
	}

	public long readLongLE() throws IOException {
		return readLE(8);
	}

	/** A time in seconds (4 bytes). */
	public Date readTimestamp() throws IOException {
		return new Date(readLE(4) * 1000);
	}
}
