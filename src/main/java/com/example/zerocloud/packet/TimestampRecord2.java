package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;

import java.io.IOException;

// REVOKE_TRANSACTION: request L transactionId; no reply body.
public class TimestampRecord2 extends PacketBase implements MessageListener {
	long transactionId;

	public TimestampRecord2(long transactionId) {
		this.transactionId = transactionId;
	}

	public byte[] toBytes() throws IOException {
		encoded = ByteCodec.encodeLong(transactionId);
		return encoded;
	}
}
