/*
 * Encodes one name as a one-byte length followed by its UTF-8 bytes, and writes that to an
 * encrypting stream. toBytes must run first so that encoded is set.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NamePacket extends PacketBase implements MessageListener {
	private String name;

	public NamePacket(String name1) {
		name = name1;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] enc = name.getBytes("UTF-8");
		// write(int) keeps only the low eight bits of the length.
		buf.write(enc.length);
		buf.write(enc);
		encoded = buf.toByteArray();
		return encoded;
	}

	@Override
	public void onMessage(EncryptingOutputStream stream) {

		try {
			if (false) {
				throw (IOException) null;
			}
			// Sends the bytes that toBytes stored, through the stream itself.
			stream.write(encoded, 0, encoded.length);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
