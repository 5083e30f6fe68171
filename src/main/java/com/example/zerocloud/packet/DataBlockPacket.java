package com.example.zerocloud.packet;

import java.io.IOException;

// GET_USER_KEY: request L userId; reply I2 length, raw(length). The key stored by CREATE_USER_KEY under this id.
public class DataBlockPacket extends BinaryPayload {

	public DataBlockPacket(long userId) {
		super(userId);
	}

	public byte[] encode() throws IOException {
		return toBytes();
	}
}
