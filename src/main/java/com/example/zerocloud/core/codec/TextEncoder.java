package com.example.zerocloud.core.codec;

import java.security.MessageDigest;

/**
 * One-way encoding of a password: the hex SHA-256 of its UTF-8 bytes.
 */
public class TextEncoder {

	public String encode(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
