package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.profile.QueryKind;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// GET_GROUP_FILE_LIST: request L groupId, U4 start, U4 end, L minSeq, L maxSeq, B QueryKind, B asc?0:1; reply I2 n, n x (L recordId, U4 created, L userId, s1 userName, B nameLength, E(nameLength), I2 descLength, E(descLength)).
public class FileHeader extends PacketBase implements MessageListener, ResponseListener {
	long groupId, minSeq, maxSeq;
	Date start, end;
	QueryKind kind;
	boolean ascending;
	public List<Entry> files;

	// One shared file; name and descriptor are encrypted with the group key.
	public static class Entry {
		public long id, userId;
		public Date created;
		public String userName;
		public int nameLength, descLength;
		public byte[] name, desc;
	}

	public FileHeader(long groupId, Date start, Date end, long minSeq, long maxSeq, QueryKind kind, boolean ascending) {
		this.groupId = groupId;
		this.start = start;
		this.end = end;
		this.minSeq = minSeq;
		this.maxSeq = maxSeq;
		this.kind = kind;
		this.ascending = ascending;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ByteCodec.encodeLong(groupId));
		out.write(ByteCodec.encodeUnsignedInt(start.getTime() / 1000));
		out.write(ByteCodec.encodeUnsignedInt(end.getTime() / 1000));
		out.write(ByteCodec.encodeLong(minSeq));
		out.write(ByteCodec.encodeLong(maxSeq));
		out.write(kind.ordinal());
		out.write(ascending ? 0 : 1);
		encoded = out.toByteArray();
		return encoded;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				int n = reader.readUnsignedShort();
				List<Entry> list = new ArrayList<Entry>();
				for (int i = 0; i < n; i++) {
					Entry e = new Entry();
					e.id = reader.readLong();
					e.created = new Date(reader.readUnsignedInt() * 1000);
					e.userId = reader.readLong();
					e.userName = readText(reader);
					e.nameLength = reader.read();
					e.name = reader.readBytes(roundup16(e.nameLength));
					e.descLength = reader.readUnsignedShort();
					e.desc = reader.readBytes(roundup16(e.descLength));
					list.add(e);
				}
				files = list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
