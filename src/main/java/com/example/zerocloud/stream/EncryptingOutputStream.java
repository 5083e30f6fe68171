package com.example.zerocloud.stream;

import com.example.zerocloud.crypto.CipherStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a request body through the session's body cipher (plain while there is none). out is the
 * raw stream, which the packets that go unencrypted write to directly.
 */
public class EncryptingOutputStream extends OutputStream {
	public OutputStream out;
	private final CipherStream cipher;
	private final long length;

	public EncryptingOutputStream(OutputStream out, CipherStream cipher, long length) {
		this.out = out;
		this.cipher = cipher;
		this.length = length;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (cipher == null) {
			out.write(b, off, len);
			return;
		}
		byte[] buf = new byte[len];
		System.arraycopy(b, off, buf, 0, len);
		cipher.apply(buf, 0, len);
		out.write(buf, 0, len);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}
}
