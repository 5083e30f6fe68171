package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// RENAME_FILE: request s1 space, L fileId, B nameLength, rest E(nameLength) encrypted name; no reply body.
public class NameTimeRecord extends PacketBase implements MessageListener {
	String space;
	long id;
	int nameLength;
	byte[] name;

	public NameTimeRecord(String space, long id, int nameLength, byte[] name) {
		this.space = space;
		this.id = id;
		this.nameLength = nameLength;
		this.name = name;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeText(out, space);
		out.write(ByteCodec.encodeLong(id));
		out.write(nameLength);
		out.write(name);
		encoded = out.toByteArray();
		return encoded;
	}
}
