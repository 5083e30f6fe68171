package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.profile.MemberRole;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// GET_GROUP_USER_LIST: request L groupId; reply I2 n, n x (L userId, B MemberRole, s1 name).
public class TagListRecord extends PacketBase implements MessageListener, ResponseListener {
	long groupId;
	public List<Member> members;

	public static class Member {
		public long userId;
		public MemberRole role;
		public String name;
	}

	public TagListRecord(long groupId) {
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
				int n = reader.readUnsignedShort();
				List<Member> list = new ArrayList<Member>();
				for (int i = 0; i < n; i++) {
					Member m = new Member();
					m.userId = reader.readLong();
					m.role = MemberRole.fromOrdinal(reader.read());
					m.name = readText(reader);
					list.add(m);
				}
				members = list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
