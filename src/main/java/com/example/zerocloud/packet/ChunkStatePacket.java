package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// GET_USER_IMAGE_DATA: request L userId, B AvatarSize; reply U4 length, raw(length) image bytes (length 0: none).
public class ChunkStatePacket extends PacketBase implements MessageListener, ResponseListener {
	long userId;
	AvatarSize size;
	// The image under the names the screens read it by.
	public byte[] payload, avatar, data;

	public ChunkStatePacket(long userId, AvatarSize size) {
		this.userId = userId;
		this.size = size;
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteCodec.encodeLong(userId));
		out.write(size.ordinal());
		encoded = out.toByteArray();
		return encoded;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				int length = (int) reader.readUnsignedInt();
				if (length > 0)
					payload = avatar = data = reader.readBytes(length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
