package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_USER_KEY: request L userId; reply I2 length, raw(length). The key stored by CREATE_USER_KEY under this id.
public class DataBlockPacket extends PacketBase implements MessageListener, ResponseListener {
	long userId;
	public byte[] data;
	public int length;

	public DataBlockPacket(long userId) {
		this.userId = userId;
	}

	public byte[] encode() throws IOException {
		encoded = ByteCodec.encodeLong(userId);
		return encoded;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				length = reader.readUnsignedShort();
				data = reader.readBytes(length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
