package com.example.zerocloud.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * A user's or a group's AES key. Made from a passphrase (its SHA-256) or from raw key bytes. It
 * keys the body cipher (getPassphrase) and encrypts content: CBC from a zero IV, zero-padded to a
 * multiple of 16 bytes, so n bytes of content take roundup16(n) bytes, as the packets size them.
 */
public class AesCipher {
	private final byte[] key;

	public AesCipher(String passphrase) {
		try {
			key = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public AesCipher(byte[] key) {
		if (key.length == 16 || key.length == 24 || key.length == 32) {
			this.key = key.clone();
		} else {
			try {
				this.key = MessageDigest.getInstance("SHA-256").digest(key);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public byte[] getPassphrase() {
		return key;
	}

	private byte[] run(int mode, byte[] data, int len) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
			c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
			byte[] in = new byte[(len + 15) / 16 * 16];
			System.arraycopy(data, 0, in, 0, Math.min(len, data.length));
			return c.doFinal(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** n bytes become roundup16(n) bytes. */
	public byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data, data.length);
	}

	/** The first plainLen bytes of what encrypt gave for them. */
	public byte[] decrypt(byte[] data, int plainLen) {
		byte[] plain = run(Cipher.DECRYPT_MODE, data, (plainLen + 15) / 16 * 16);
		byte[] out = new byte[plainLen];
		System.arraycopy(plain, 0, out, 0, plainLen);
		return out;
	}

	/** encrypt, as Base64 text (for a database column). */
	public String encryptStream(byte[] data) {
		return Base64.encodeToString(encrypt(data), Base64.NO_WRAP);
	}
}
