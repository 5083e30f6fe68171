package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// MODIFY_GROUP_EXPLAIN: request L groupId, s2 text; no reply body.
public class IdStringPacket extends PacketBase implements MessageListener {
	long id;
	String text;

	public IdStringPacket(long id, String text) {
		this.id = id;
		this.text = text;
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteCodec.encodeLong(id));
		writeLongText(out, text);
		encoded = out.toByteArray();
		return encoded;
	}
}
