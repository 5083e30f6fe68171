package com.example.zerocloud.cloud.util;

/**
 * Little-endian integers of the wire protocol. The width goes with the name: encodeInt(int) and
 * toBytes(int) are 2 bytes, intToBytes, uintToBytes, encodeUnsignedInt and toLengthBytes 4, the
 * long forms 8.
 */
public class ByteCodec {

	private static byte[] le(long v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (v >>> (8 * i));
		return b;
	}

	private static long get(byte[] b, int off, int n) {
		long v = 0;
		for (int i = n - 1; i >= 0; i--)
			v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	public static byte[] encodeInt(int v) {
		return le(v, 2);
	}

	public static byte[] encodeInt(long v) {
		return le(v, 8);
	}

	public static byte[] toBytes(int v) {
		return le(v, 2);
	}

	public static byte[] intToBytes(int v) {
		return le(v, 4);
	}

	public static byte[] toLengthBytes(int v) {
		return le(v, 4);
	}

	public static byte[] uintToBytes(long v) {
		return le(v, 4);
	}

	public static byte[] encodeUnsignedInt(long v) {
		return le(v, 4);
	}

	public static byte[] encodeLong(long v) {
		return le(v, 8);
	}

	public static byte[] longToBytes(long v) {
		return le(v, 8);
	}

	public static byte[] toBytes(long v) {
		return le(v, 8);
	}

	public static int decodeInt(byte[] b, int off) {
		return (int) get(b, off, 2);
	}

	public static int decodeAt(byte[] b, int off) {
		return (int) get(b, off, 2);
	}

	public static long readInt(byte[] b, int off) {
		return get(b, off, 4);
	}

	public static long readVersion(byte[] b, int off) {
		return get(b, off, 4);
	}

	public static long decodeLong(byte[] b) {
		return get(b, 0, 8);
	}

	public static long decodeLong(byte[] b, int off) {
		return get(b, off, 8);
	}

	public static long toLong(byte[] b) {
		return get(b, 0, 8);
	}

	public static long toLong(byte[] b, int off) {
		return get(b, off, 8);
	}

	public static long readLong(byte[] b, int off) {
		return get(b, off, 8);
	}
}
