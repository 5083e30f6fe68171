/*
 * Encodes one text as a length-prefixed UTF-8 string and writes it to the stream's out field.
 * toBytes must run first, since onMessage sends the encoded bytes it stores.
 */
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
	 * Layout is a single length byte followed by the UTF-8 bytes, so a text over 255 bytes is
	 * rejected.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// A null text fails here with NullPointerException before the length check.
		byte[] enc = text.getBytes("UTF-8");
		if (enc.length > 255) {
			throw new IOException("Text longer than 255 bytes");
		}
		buf.write(enc.length);
		buf.write(enc);
		encoded = buf.toByteArray();
		return encoded;
	}

	@Override
	public void onMessage(EncryptingOutputStream stream) {
		try {
			// Write errors are printed and not rethrown.
			stream.out.write(encoded);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
