package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.core.codec.TextEncoder;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// LOGIN: request s1 user, s1 TextEncoder(password), s1 extra, s1 code, B remember; reply L userId, s1 appKey, s1 uuid (body-cipher passphrase), s1 name, L timestamp, B visible, B enabled, B isAdmin, s1 email.
public class SessionInfoPacket extends PacketBase implements MessageListener, ResponseListener {
	String user, password, extra, code;
	boolean remember;
	public long userId;
	public String appKey, uuid, name, email;
	public long timestamp;
	public boolean visible, enabled, isAdmin;

	public SessionInfoPacket(String user, String password, String extra, String code, boolean remember) {
		this.user = user;
		this.password = password;
		this.extra = extra;
		this.code = code;
		this.remember = remember;
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeText(out, user);
		writeText(out, new TextEncoder().encode(password));
		writeText(out, extra);
		writeText(out, code);
		out.write(remember ? 1 : 0);
		encoded = out.toByteArray();
		return encoded;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode result) {
		if (result == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				userId = reader.readLong();
				appKey = readText(reader);
				uuid = readText(reader);
				name = readText(reader);
				timestamp = reader.readLong();
				visible = reader.read() != 0;
				enabled = reader.read() != 0;
				isAdmin = reader.read() != 0;
				email = readText(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
