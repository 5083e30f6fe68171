/*
 * Requests block details for a group key and parses the reply into BlockInfo records. toBytes
 * builds the request and must run before onMessage sends it. onResponse fills details only on a
 * SUCCESS code and a fully parsed body, and getDetails returns that array, or null until then.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.BlockInfo;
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

public class GroupDetailPacket extends PacketBase implements ResponseListener, MessageListener {
	
	/**
	 * Must be set before toBytes, which encodes it.
	 */
	String groupKey;
	BlockInfo[] details = null;
	public long memberCount; 
	boolean enabled;

	@Override
	public void onResponse(DecryptingInputStream is, ResultCode code) {
		if (code == ResultCode.SUCCESS) {
			// Each entry is blockId, an unsigned 32-bit seconds value turned into a Date, size, a
			// one-byte data length, and then the data padded to a multiple of 16.
			LittleEndianInputStream dis = new LittleEndianInputStream(is);
			try {
				long count = dis.readLong();
				// A count outside 0 to Integer.MAX_VALUE is rejected before any entry is read.
				if (count < 0 || count > Integer.MAX_VALUE) {
					throw new IOException("invalid detail count: " + count);
				}
				List<BlockInfo> list = new ArrayList<>();
				for (int i = 0; i < count; i++) {
					BlockInfo detail = new BlockInfo();
					detail.blockId= dis.readLong();
					long modified = dis.readUnsignedInt();
					detail.timestamp = new Date(modified * 1000);
					detail.size = dis.readLong();
					detail.flags = dis.read();
					int flags = detail.flags;
					// round the length up to a multiple of 16
					if ((flags & 15) != 0) {
						// Example: a length of 20 reads (1 + 1) << 4 = 32 bytes, 32 stays 32, and
						// 0 reads nothing; detail.flags keeps the unpadded length.
						flags = (flags >> 4) + 1 << 4;
					}
					detail.data = dis.readBytes(flags);
					list.add(detail);
				}
				// details is replaced only after every entry has parsed; any exception leaves the
				// earlier value.
				details = list.toArray(new BlockInfo[list.size()]);
			} catch (Exception e) { 
				e.printStackTrace();
				code = ResultCode.FAILURE;
			}
		}
	}

	public final BlockInfo[] getDetails() {
		return details;
	}

	public final void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] enc = groupKey.getBytes("UTF-8");
		// write(int) keeps only the low eight bits, so the key's UTF-8 length goes out as one
		// byte.
		buf.write(enc.length);
		buf.write(enc);
		buf.write(ByteCodec.longToBytes(memberCount));
		buf.write((byte) (enabled ? 0x01 : 0x00));
		encoded = buf.toByteArray();
		return encoded;
	}

	public void setMemberCount(long memberCount) {
		this.memberCount = memberCount;
	}

	@Override
	public void onMessage(EncryptingOutputStream stream) {
		try {
			stream.write(encoded, 0, encoded.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
