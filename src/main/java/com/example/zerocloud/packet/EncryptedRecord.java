package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.record.ChatRecord;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.task.AccountManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

// SEND_GROUP_MESSAGE: request L groupId, I2 length, E(length) text encrypted with the group key, B 0 (no attachments, as in message type 9); reply U4 time (seconds), L messageId.
public class EncryptedRecord extends PacketBase implements MessageListener, ResponseListener {
	long groupId;
	int length;
	byte[] content;
	Object extra;
	Date time;
	long messageId;

	public EncryptedRecord(AccountManager manager, long groupId, byte[] text, Object extra) throws Exception {
		this.groupId = groupId;
		this.length = text.length;
		this.content = manager.encrypt(groupId, text);
		this.extra = extra;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteCodec.encodeLong(groupId));
		out.write(ByteCodec.encodeInt(length));
		out.write(content);
		out.write(0);
		encoded = out.toByteArray();
		return encoded;
	}

	// The sent message as a row for the local chat table; the screen adds sender and type.
	public ChatRecord getWriter() {
		ChatRecord record = new ChatRecord();
		record.setGroupId(groupId);
		record.setMessageTime(time);
		record.setMessageId(messageId);
		record.setMessageData(content);
		record.setMessageDataLen(length);
		return record;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				time = new Date(reader.readUnsignedInt() * 1000);
				messageId = reader.readLong();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
