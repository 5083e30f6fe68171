package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// MODIFY_BIND_EMAIL: request s1 oldCode, s1 newCode; no reply body.
public class KeyValuePacket extends PacketBase implements MessageListener {
	String key, value;

	public KeyValuePacket(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeText(out, key);
		writeText(out, value);
		encoded = out.toByteArray();
		return encoded;
	}
}
