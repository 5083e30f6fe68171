package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;
import java.util.Date;

// GET_USER_IMAGE_TIME: request L userId; reply U4 avatar time (seconds).
public class TimestampPacket extends PacketBase implements MessageListener, ResponseListener {
	long userId;
	// The avatar time under the names the screens read it by.
	public Date time, date, updateTime, updatedAt;

	public TimestampPacket(long userId) {
		this.userId = userId;
	}

	public byte[] encode() throws IOException {
		encoded = ByteCodec.encodeLong(userId);
		return encoded;
	}

	public Date getTime() {
		return time;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				time = date = updateTime = updatedAt = new Date(new LittleEndianInputStream(in).readUnsignedInt() * 1000);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
