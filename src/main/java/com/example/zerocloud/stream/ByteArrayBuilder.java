package com.example.zerocloud.stream;

/**
 * A growable byte queue: a download worker appends at the end, the joining thread copies from the
 * front and removes what it took. Each call holds the builder's own lock.
 */
public class ByteArrayBuilder {
	private byte[] data;
	private int size;

	public ByteArrayBuilder(int capacity) {
		data = new byte[capacity];
	}

	public synchronized int getSize() {
		return size;
	}

	public synchronized void append(byte[] src, int offset, int len) {
		if (size + len > data.length) {
			byte[] grown = new byte[Math.max(size + len, data.length * 2)];
			System.arraycopy(data, 0, grown, 0, size);
			data = grown;
		}
		System.arraycopy(src, offset, data, size, len);
		size += len;
	}

	public synchronized void copyTo(int pos, byte[] dst, int dstPos, int len) {
		if (pos < 0 || len < 0 || pos + len > size) {
			throw new IndexOutOfBoundsException("have " + size + ", need " + (pos + len));
		}
		System.arraycopy(data, pos, dst, dstPos, len);
	}

	public synchronized void remove(int pos, int len) {
		if (pos < 0 || len < 0 || pos + len > size) {
			throw new IndexOutOfBoundsException("have " + size + ", need " + (pos + len));
		}
		System.arraycopy(data, pos + len, data, pos, size - pos - len);
		size -= len;
	}
}
