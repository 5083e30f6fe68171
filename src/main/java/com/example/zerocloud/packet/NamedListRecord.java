package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// SEND_NOTIFICATION: request s1 title, s2 content, I2 d, d x (s1 group name, I2 r, r x (L from, L to)); reply L notification id.
public class NamedListRecord extends PacketBase implements MessageListener, ResponseListener {
	String title, content;
	// The chosen notification groups (Directory with Range items).
	List groups;
	public long id;

	public NamedListRecord(String title, String content, List groups) {
		this.title = title;
		this.content = content;
		this.groups = groups;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeText(out, title);
		writeLongText(out, content);
		out.write(ByteCodec.encodeInt(groups.size()));
		for (Object o : groups) {
			Directory d = (Directory) o;
			writeText(out, d.getName());
			List items = d.getItems() == null ? new ArrayList() : d.getItems();
			out.write(ByteCodec.encodeInt(items.size()));
			for (Object r : items) {
				out.write(ByteCodec.encodeLong(((Range) r).getStart()));
				out.write(ByteCodec.encodeLong(((Range) r).getEnd()));
			}
		}
		encoded = out.toByteArray();
		return encoded;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				id = new LittleEndianInputStream(in).readLong();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
