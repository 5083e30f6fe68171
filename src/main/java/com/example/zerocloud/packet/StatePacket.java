/*
 * Asks for a user's state by id and reads back a start time and a one-byte state code. toBytes
 * must run before onMessage. Both directions use the streams' out and source fields instead of the
 * wrapping streams themselves.
 */
package com.example.zerocloud.packet;

import android.util.Log;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StatePacket extends PacketBase implements ResponseListener, MessageListener {

	long userId, startTime;
	int stateCode;

	public StatePacket() {

	}

	public StatePacket(long id) {
		userId = id;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.write(ByteCodec.longToBytes(userId));
		encoded = buf.toByteArray();
		return encoded;
	}

	@Override
	public void onMessage(EncryptingOutputStream stream) {
		try {
			stream.out.write(this.encoded, 0, this.encoded.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(DecryptingInputStream is, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			LittleEndianInputStream dis = new LittleEndianInputStream(is.source);
			try {
				// A parse error is only printed: if readLong succeeded, startTime is updated while
				// stateCode keeps its earlier value.
				startTime = dis.readLong();
				stateCode = dis.read();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A non-SUCCESS code sets both fields to fixed values instead of keeping earlier ones.
			Log.e("getState","获取状态失败");
			startTime = 500;
			stateCode = 0;
		}
	}

	public long elapsedSinceStart() {
		// Example: a startTime of 1000 read when currentTimeMillis is 6000 gives 5000.
		return System.currentTimeMillis() - startTime;
	}

	public int getStateCode() {
		return stateCode;
	}
}
