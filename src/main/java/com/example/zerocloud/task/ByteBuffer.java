/*
 * Growable byte buffer whose live bytes sit in data[start, start+length), with capacity tracking
 * the usable array size. write appends after the live bytes. When the space left is positive but
 * smaller than start, it first shifts them to index 0. When no space is left, it reallocates to
 * capacity + len.
 */
package com.example.zerocloud.task;

public class ByteBuffer {
		public int start;
        public int length;
        public byte[] data;
        public int capacity;
        public long filePos;

        public ByteBuffer(int offset, int size) {
            start = offset;
            data = new byte[size];
        }

        public ByteBuffer(int size) {
            capacity = size;
            data = new byte[size];
        }

        /**
         * Rejects sizes below length so no live byte is lost. The copy also moves the live bytes
         * to index 0, which is why start is reset.
         */
        public void resize(final int newSize) throws Exception {
            if (newSize < length) {
                throw new Exception("size");
            }
            final byte[] tmp_bytes = new byte[newSize];
            System.arraycopy(data, start, tmp_bytes, 0, length);
            data = tmp_bytes;
            start = 0;
            capacity = newSize;
        }

        public void compact() {
            System.arraycopy(data, start, data, 0, length);
            start = 0;
        }

        public void reset() {
            data = null;
            start = 0;
            length = 0;
        }

        public void write(final byte[] value) throws Exception {
            write(value, 0, value.length);
        }

        public void write(final byte[] value, final int offset, final int len) throws Exception {

            // Example: capacity 10, start 3, length 4, len 2 gives extra 4, which is not below
            // start, so the bytes land at index 7. With len 4, extra is 2 < 3, so compact runs and
            // the bytes go to index 4. With len 6, extra is 0, so resize(16) runs first.
            final int extra = capacity - length - len;
            if (extra > 0) {
                if (extra < start) {
                    compact();
                }
            } else {
                resize(capacity + len);
            }
            System.arraycopy(value, offset, data, start + length, len);
            length += len;
        }
}
