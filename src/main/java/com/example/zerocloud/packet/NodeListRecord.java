package com.example.zerocloud.packet;

import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// GET_NOTIFICATION_GROUP_LIST: no request; reply I2 n, n x (L id, s1 name, I2 k, k x (L from, L to)).
public class NodeListRecord extends PacketBase implements ResponseListener {
	// Directory per notification group: folderId = id, items = its Range list.
	public List groups;

	@Override
	public void onResponse(DecryptingInputStream in, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			try {
				LittleEndianInputStream reader = new LittleEndianInputStream(in);
				int n = reader.readUnsignedShort();
				List list = new ArrayList();
				for (int i = 0; i < n; i++) {
					Directory d = new Directory();
					d.setFolderId(reader.readLong());
					d.setName(readText(reader));
					int k = reader.readUnsignedShort();
					List ranges = new ArrayList();
					for (int j = 0; j < k; j++)
						ranges.add(new Range(reader.readLong(), reader.readLong()));
					d.setItems(ranges);
					list.add(d);
				}
				groups = list;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
