/*
 * Requests a list of blocks for a name and a numeric value, and parses the reply into FileBlock
 * records that each carry key and IV bytes. Setters fill the request fields, and toBytes encodes
 * them and must precede onMessage. onResponse stores the parsed array that both getGroups and
 * getFileBlocks return.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.FileBlock;
import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupListPacket extends PacketBase implements ResponseListener, MessageListener {
	/**
	 * setGroupName(String) and setCategory both write groupName, while setGroupName(long),
	 * setUserId and setTimestamp all write timestamp, so toBytes sends whichever value was set
	 * last.
	 */
	String groupName;
	FileBlock[] groups;
	long timestamp;
	boolean flagged;

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final void setCategory(String category) {
		this.groupName = category;
	}

	public final void setGroupName(long folderId) {
		this.timestamp = folderId;
	}

	public final void setUserId(long userId) {
		this.timestamp = userId;
	}

	public final FileBlock[] getFileBlocks() {
		return groups;
	}

	public final void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public final FileBlock[] getGroups() {
		return groups;
	}

	/**
	 * One length byte, the UTF-8 name, the ByteCodec form of timestamp, then one byte for flagged;
	 * groupName must be set first.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] enc = groupName.getBytes("UTF-8");
		buf.write(enc.length);
		buf.write(enc);
		buf.write(ByteCodec.longToBytes(timestamp));
		buf.write((byte) (flagged ? 0x01 : 0x00));
		encoded = buf.toByteArray();
		return encoded;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void onMessage(EncryptingOutputStream stream) {
		try {
			stream.write(encoded, 0, encoded.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(DecryptingInputStream is, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			LittleEndianInputStream dis = new LittleEndianInputStream(is);
			try {
				long count = dis.readLong();
				// A count outside 0 to Integer.MAX_VALUE is rejected before any group is read.
				if (count < 0 || count > Integer.MAX_VALUE) {
					throw new IOException("invalid group count: " + count);
				}
				List<FileBlock> list = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					FileBlock group = new FileBlock();
					group.blockId = dis.readLong();
					long modified = dis.readUnsignedInt();
					group.timestamp = new Date(modified * 1000);
					group.size = dis.readLong();
					// The key length is one byte and the IV length two bytes. startIndex and
					// endIndex keep the unpadded lengths, while the bytes read are rounded up to a
					// multiple of 16.
					int count2 = dis.read();
					group.startIndex = count2;
					// round the length up to a multiple of 16
					if ((count2 & 15) != 0) {
						count2 = (count2 >> 4) + 1 << 4;
					}
					group.keyData = dis.readBytes(count2);
					int count3 = dis.readUnsignedShort();
					group.endIndex = count3;
					// Example: an IV length of 300 leaves remainder 12, so (18 + 1) << 4 = 304
					// bytes are read; 288 would stay 288.
					if ((count3 & 15) != 0) {
						count3 = (count3 >> 4) + 1 << 4;
					}
					group.ivData = dis.readBytes(count3);
					list.add(group);
				}
				// groups is replaced only when every entry has parsed; an exception keeps the
				// earlier value.
				groups = list.toArray(new FileBlock[list.size()]);
			} catch (Exception e) {
				e.printStackTrace();
				code = ResultCode.FAILURE;
			}
		}
	}
}
