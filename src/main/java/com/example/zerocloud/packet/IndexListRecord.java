package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_GROUP_SERVER_LIST: request L groupId; reply I2 n, n x L data-server id.
public class IndexListRecord extends PacketBase implements MessageListener, ResponseListener {
	long groupId;
	public long[] ids;

	public IndexListRecord(long groupId) {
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
				long[] list = new long[reader.readUnsignedShort()];
				for (int i = 0; i < list.length; i++)
					list[i] = reader.readLong();
				ids = list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
