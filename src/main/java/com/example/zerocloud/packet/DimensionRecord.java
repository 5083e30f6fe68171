package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;

// GET_FILE_INFO_LIST_DETAIL: no request; reply L width (space cap), L height (gain per invite), L depth.
public class DimensionRecord extends PacketBase implements ResponseListener {
	long width, height, depth;

	public long getWidth() {
		return width;
	}

	public long getHeight() {
		return height;
	}

	public long getDepth() {
		return depth;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				width = reader.readLong();
				height = reader.readLong();
				depth = reader.readLong();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
