package com.example.zerocloud.stream;

import com.example.zerocloud.crypto.CipherStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a reply body of a known length through the session's body cipher (plain while there is
 * none). A read returns all the bytes asked for unless the body ends first. in, source and stream
 * are the raw stream, which the packets that go unencrypted read from directly.
 */
public class DecryptingInputStream extends InputStream {
	public InputStream in;
	public InputStream source;
	public InputStream stream;
	private final CipherStream cipher;
	private long remaining;

	public DecryptingInputStream(InputStream in, CipherStream cipher, long length) {
		this.in = in;
		this.source = in;
		this.stream = in;
		this.cipher = cipher;
		this.remaining = length;
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) == 1 ? b[0] & 0xff : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (remaining <= 0)
			return -1;
		int want = (int) Math.min(len, remaining);
		int got = 0;
		while (got < want) {
			int n = in.read(b, off + got, want - got);
			if (n < 0)
				break;
			got += n;
		}
		if (got == 0)
			return -1;
		if (cipher != null)
			cipher.apply(b, off, got);
		remaining -= got;
		return got;
	}

	@Override
	public int available() {
		return (int) Math.min(Integer.MAX_VALUE, remaining);
	}
}
