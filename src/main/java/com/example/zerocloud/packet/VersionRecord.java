package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.profile.Platform;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_LATEST_VERSION: request B Platform; reply I2 upload, I2 download, I2 delete counts.
public class VersionRecord extends PacketBase implements MessageListener, ResponseListener {
	Platform platform;
	int uploadCount, downloadCount, deleteCount;

	public VersionRecord(Platform platform) {
		this.platform = platform;
	}

	public byte[] toBytes() throws IOException {
		encoded = new byte[] { (byte) platform.ordinal() };
		return encoded;
	}

	public int getUploadCount() {
		return uploadCount;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public int getDeleteCount() {
		return deleteCount;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				uploadCount = reader.readUnsignedShort();
				downloadCount = reader.readUnsignedShort();
				deleteCount = reader.readUnsignedShort();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
