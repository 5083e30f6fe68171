package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// JOIN_GROUP: request L groupId, I2 length, raw(length) (the applicant's answer); no reply body.
public class IdBytesPacket extends PacketBase implements MessageListener {
	long id;
	byte[] data;

	public IdBytesPacket(long id, byte[] data) {
		this.id = id;
		this.data = data;
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteCodec.encodeLong(id));
		out.write(ByteCodec.encodeInt(data.length));
		out.write(data);
		encoded = out.toByteArray();
		return encoded;
	}
}
