package com.example.zerocloud.core.codec;

import android.util.Base64;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base64 of the certificate and session texts, and the new names given to a file or folder whose
 * name is taken: "name(n).ext", with n never given twice, so a loop that keeps passing the old name
 * still ends.
 */
public class Base64Util {
	private static final AtomicInteger counter = new AtomicInteger();

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String nextName(String name) {
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		base = base.replaceFirst("\\(\\d+\\)$", "");
		return base + "(" + counter.incrementAndGet() + ")" + ext;
	}

	public static String nextFileName(String name) {
		return nextName(name);
	}

	public static String uniqueFileName(String name) {
		return nextName(name);
	}

	public static String uniqueFolderName(String name) {
		return nextName(name);
	}
}
