package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.model.CacheItem;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// GET_FILE_INFO_LIST_SIMPLE: no request; reply I2 n, n x (L id, L userId, s1 nickname, U4 rewardTime (seconds), L rewardSpace) -- the invite rewards.
public class EventListRecord extends PacketBase implements ResponseListener {
	List events;

	public List getEvents() {
		return events;
	}

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				int n = reader.readUnsignedShort();
				List list = new ArrayList();
				for (int i = 0; i < n; i++) {
					long id = reader.readLong();
					long userId = reader.readLong();
					String nickname = readText(reader);
					Date time = new Date(reader.readUnsignedInt() * 1000);
					list.add(new CacheItem(id, userId, nickname, time, reader.readLong()));
				}
				events = list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
