package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// IMPORT_CERTIFICATE: request I2 length, raw certificate, s1 password (TextEncoder form, as the caller gives it); reply I2 dataLength, E(dataLength).
public class StringBytesPacket extends PacketBase implements MessageListener, ResponseListener {
	byte[] certificate;
	String password;
	public byte[] data;
	public int dataLength;

	public StringBytesPacket(byte[] certificate, String password) {
		this.certificate = certificate;
		this.password = password;
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteCodec.encodeInt(certificate.length));
		out.write(certificate);
		writeText(out, password);
		encoded = out.toByteArray();
		return encoded;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				dataLength = reader.readUnsignedShort();
				data = reader.readBytes(roundup16(dataLength));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
