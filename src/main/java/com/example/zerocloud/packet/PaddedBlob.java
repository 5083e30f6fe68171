package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_GROUP_NOTICE: request L groupId; reply I2 length, raw(length). The notice text (UTF-8).
public class PaddedBlob extends PacketBase implements MessageListener, ResponseListener {
	long groupId;
	public byte[] data;
	public int length;

	public PaddedBlob(long groupId) {
		this.groupId = groupId;
	}

	public byte[] toBytes() throws IOException {
		encoded = ByteCodec.encodeLong(groupId);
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
