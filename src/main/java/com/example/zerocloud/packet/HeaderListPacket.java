/*
 * Decodes a reply that lists object headers into the public headers array. Each header has an id,
 * a name, two timestamps and named tags with 16-bit values. The array is assigned only after every
 * entry has been read. So headers stays null, or keeps its earlier value, when the result is not
 * SUCCESS or decoding fails.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.FileTag;
import com.example.zerocloud.cloud.model.ObjectHeader;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HeaderListPacket extends PacketBase implements ResponseListener{
	
	public ObjectHeader[] headers = null;
	
	
	@Override
	public void onResponse(DecryptingInputStream responseHandler, ResultCode result) {
		if(result == ResultCode.SUCCESS){
			
			LittleEndianInputStream reader = new LittleEndianInputStream(responseHandler);
			try{
				long k = reader.readLong();
				// The count arrives as a signed long; this bound keeps it within the range that
				// the int loop counter can reach.
				if(k < 0 || k > Integer.MAX_VALUE){
					throw new IOException("invalid header count: " + k);
				}
				List<ObjectHeader> headerList = new ArrayList<ObjectHeader>();
				
				for(int i = 0; i < k; i++){
					ObjectHeader header = new ObjectHeader();
					header.id = reader.readLong();
					
					int len = reader.read();
					header.name = (len == 0) ? "" : new String (reader.readBytes(len), "UTF-8");
					header.createdAt = reader.readTimestamp();
					header.updatedAt = reader.readTimestamp();
					
					// The tag count and each tag name length are single bytes read by read().
					int tagNum = reader.read();
					header.tags = new FileTag[tagNum];
					
					for(int j = 0; j < tagNum; j++){
						FileTag tag = new FileTag();
						// Unlike the header name, a zero-length tag name still goes through
						// readBytes.
						int namelen = reader.read();
						byte[] bytes = reader.readBytes(namelen);
						tag.name = new String(bytes, "UTF-8");
						tag.value = reader.readUnsignedShort();
						header.tags[j] = tag;
					}
					headerList.add(header);
				}
				headers = headerList.toArray(new ObjectHeader[headerList.size()]);
				
			}catch(Exception e){
				e.printStackTrace();
				ResultCode failure = ResultCode.FAILED;
			}finally{
				
			}
		}
	}
	
	

}
