package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.core.codec.TextEncoder;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// REGISTER: request s1 email, s1 code, s1 TextEncoder(password), s1 hint, s1 extra, s1 activationCode; reply L userId, s1 token.
public class DocumentRecord extends PacketBase implements MessageListener, ResponseListener {
	String email, code, password, hint, extra, activationCode;
	// The new user's id.
	public long lastModified;
	String token;

	public DocumentRecord(String email, String code, String password, String hint, String extra, String activationCode) {
		this.email = email;
		this.code = code;
		this.password = password;
		this.hint = hint;
		this.extra = extra;
		this.activationCode = activationCode;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeText(out, email);
		writeText(out, code);
		writeText(out, new TextEncoder().encode(password));
		writeText(out, hint);
		writeText(out, extra);
		writeText(out, activationCode);
		encoded = out.toByteArray();
		return encoded;
	}

	public String getToken() {
		return token;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode result) {
		if (result == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				lastModified = reader.readLong();
				token = readText(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
