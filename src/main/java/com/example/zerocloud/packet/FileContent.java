package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.profile.AvatarSize;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// GET_GROUP_IMAGE: request L groupId, B AvatarSize; reply U4 length, raw(length) image bytes (length 0: none).
public class FileContent extends PacketBase implements MessageListener, ResponseListener {
	long groupId;
	AvatarSize size;
	public byte[] content;

	public FileContent(long groupId, AvatarSize size) {
		this.groupId = groupId;
		this.size = size;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteCodec.encodeLong(groupId));
		out.write(size.ordinal());
		encoded = out.toByteArray();
		return encoded;
	}

	public void saveToFile(byte[] bytes, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				int length = (int) reader.readUnsignedInt();
				if (length > 0)
					content = reader.readBytes(length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
