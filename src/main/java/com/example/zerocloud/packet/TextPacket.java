package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.stream.EncryptingOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class TextPacket extends PacketBase implements MessageListener {
	public String text;

	public TextPacket() {
	}

	public TextPacket(String type) {
		this.text = type;
	}

	/**
	 * Layout is a single length byte followed by the UTF-8 bytes; ByteArrayOutputStream.write(int)
	 * keeps only the low 8 bits, so a text of 300 bytes would be prefixed with 44.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] enc = text.getBytes("UTF-8");
		buf.write(enc.length);
		buf.write(enc);
		encoded = buf.toByteArray();
		return encoded;
	}

	@Override
	public void onMessage(EncryptingOutputStream stream) {
		try {
			// This writes to the stream's underlying out field rather than through the stream
			// itself.
			stream.out.write(encoded);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
