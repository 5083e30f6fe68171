package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.profile.Gender;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_USER_INFO_DATA: request L userId; reply L userId, s1 title (name), s1 nickname (sign), B Gender, B level (age), s1 signature (email) -- SET_USER_INFO_DATA's order.
public class MemberInfoPacket extends PacketBase implements MessageListener, ResponseListener {
	long userId;
	String title, nickname, signature;
	int level;
	public Gender role;

	public MemberInfoPacket(long userId) {
		this.userId = userId;
	}

	public byte[] encode() throws IOException {
		encoded = ByteCodec.encodeLong(userId);
		return encoded;
	}

	public long getUserId() {
		return userId;
	}

	public String getTitle() {
		return title;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				userId = reader.readLong();
				title = readText(reader);
				nickname = readText(reader);
				role = Gender.fromOrdinal(reader.read());
				level = reader.read();
				signature = readText(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
