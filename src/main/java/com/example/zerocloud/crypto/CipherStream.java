package com.example.zerocloud.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of one message body: AES in counter mode from a zero counter, so the body keeps its
 * length. Each body gets a new one, and both directions of a command start from the same state.
 */
public class CipherStream {
	private final Cipher cipher;

	public CipherStream(byte[] key) {
		try {
			cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Encrypts or decrypts the next len bytes in place (CTR is its own inverse). */
	public void apply(byte[] b, int off, int len) {
		byte[] out = cipher.update(b, off, len);
		if (out != null)
			System.arraycopy(out, 0, b, off, out.length);
	}
}
