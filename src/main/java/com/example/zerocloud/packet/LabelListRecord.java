package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// GET_GROUP_LIST: no request; reply I2 n, n x (L groupId, then GET_GROUP's reply: s1 name, s2 detail, B FriendTag, B JoinPermission, s1 image, U4 date, U4 type).
public class LabelListRecord extends PacketBase implements ResponseListener {
	public List<ExtendedFileItem> groups;

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				int n = new LittleEndianInputStream(in).readUnsignedShort();
				List<ExtendedFileItem> list = new ArrayList<ExtendedFileItem>();
				for (int i = 0; i < n; i++) {
					GroupInfoRequestPacket group = new GroupInfoRequestPacket(new LittleEndianInputStream(in).readLong());
					// Each entry is decoded by the single-group reply parser, reading on from in.
					group.onResponse(new DecryptingInputStream(in, null, in.available()), code);
					list.add(group.getGroupInfo());
				}
				groups = list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
