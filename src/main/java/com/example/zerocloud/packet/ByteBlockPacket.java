package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_USER_PRIVATE_KEY: request –; reply I2 length, raw(length). The user's stored private key.
public class ByteBlockPacket extends PacketBase implements ResponseListener {
	public byte[] data;
	public int length;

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
