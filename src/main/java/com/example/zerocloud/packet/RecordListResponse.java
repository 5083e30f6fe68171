/*
 * Parses a counted list of ChunkInfo records from a reply and sends nothing itself. records stays
 * null until a SUCCESS reply parses in full, and an exception leaves the earlier array.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.ChunkInfo;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordListResponse extends PacketBase implements ResponseListener {

	public ChunkInfo[] records = null;

	@Override
	public void onResponse(DecryptingInputStream is, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			LittleEndianInputStream dis = new LittleEndianInputStream(is);
			try {
				// A count outside 0 to Integer.MAX_VALUE is rejected before any record is read.
				long count = dis.readLong();
				if (count < 0 || count > Integer.MAX_VALUE) {
					throw new IOException("invalid record count: " + count);
				}
				List<ChunkInfo> list = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					ChunkInfo record = new ChunkInfo();
					// Each record is three readLong values, an unsigned 32-bit seconds timestamp,
					// and a two-byte length followed by exactly that many bytes, with no rounding
					// to 16.
					record.offset = dis.readLong();
					record.size = dis.readLong();
					record.startOffset = dis.readLong();
					long modified = dis.readUnsignedInt();
					record.modified = new Date(modified * 1000);
					record.flags = dis.readUnsignedShort();
					record.data = dis.readBytes(record.flags);
					list.add(record);
				}
				records = list.toArray(new ChunkInfo[list.size()]);
			} catch (Exception e) {
				e.printStackTrace();
				code = ResultCode.FAILURE;
			}
		}
	}

}
