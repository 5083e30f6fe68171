package com.example.zerocloud.packet;

import com.example.zerocloud.core.codec.TextEncoder;
import com.example.zerocloud.listener.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// MODIFY_CERTIFICATE_PWD: request s1 TextEncoder(oldPwd), s1 TextEncoder(newPwd); no reply body.
public class EncodedKeyValuePacket extends PacketBase implements MessageListener {
	String key, value;

	public EncodedKeyValuePacket(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TextEncoder encoder = new TextEncoder();
		writeText(out, encoder.encode(key));
		writeText(out, encoder.encode(value));
		encoded = out.toByteArray();
		return encoded;
	}
}
