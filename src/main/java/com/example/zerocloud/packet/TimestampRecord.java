package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;
import java.util.Date;

// GET_GROUP_IMAGE_TIME: request L groupId; reply U4 avatar time (seconds).
public class TimestampRecord extends PacketBase implements MessageListener, ResponseListener {
	long groupId;
	public Date syncTime, timestamp;

	public TimestampRecord(long groupId) {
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
				syncTime = timestamp = new Date(new LittleEndianInputStream(in).readUnsignedInt() * 1000);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
