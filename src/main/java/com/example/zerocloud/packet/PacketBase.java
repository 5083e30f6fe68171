package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;

/**
 * Base for packets: holds the encoded request and is Observable for listeners.
 */
public class PacketBase extends Observable{
	
	public byte[] bytes;
	protected byte[] encoded;
	
	// Fills the whole buffer; a read that returns no data ends in a RuntimeException.
	protected void readFully(InputStream in,byte[] temp){
		int rLength = 0;
		int tLength = temp.length;
		int offset = 0;
		try {
			while (true) {
				// Loops because one read may return fewer bytes than asked.
				rLength = in.read(temp, offset, tLength - offset);
				if (rLength > 0) {
					offset = offset + rLength;
					if (offset == tLength) {
						break;
					}
				} else {
					throw new IOException();
				}
			}
			return;
		}
		catch (IOException localIOException) {
			localIOException.printStackTrace();
			throw new RuntimeException(localIOException);
		}
	}
	
	// Writes the cached request; packets that implement MessageListener and write it plainly use this.
	public void onMessage(EncryptingOutputStream out) {
		try {
			out.write(encoded, 0, encoded.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// s1: one length byte and the UTF-8 bytes.
	protected static void writeText(ByteArrayOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.write(b.length);
		out.write(b);
	}

	// s2: two length bytes and the UTF-8 bytes.
	protected static void writeLongText(ByteArrayOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.write(ByteCodec.encodeInt(b.length));
		out.write(b);
	}

	protected static String readText(LittleEndianInputStream in) throws IOException {
		return new String(in.readBytes(in.read()), "UTF-8");
	}

	protected static String readLongText(LittleEndianInputStream in) throws IOException {
		return new String(in.readBytes(in.readUnsignedShort()), "UTF-8");
	}

	// Size of a content blob encrypted from n bytes (AesCipher.encrypt).
	protected static int roundup16(int n) {
		return (n + 15) & ~15;
	}
}
