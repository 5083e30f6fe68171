package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_KEY_SERVER: no request; reply s1 host (label), I2 port (count).
public class LabeledCount extends PacketBase implements ResponseListener {
	public String label;
	public int count;

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				label = readText(reader);
				count = reader.readUnsignedShort();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
