/*
 * Decodes a SUCCESS reply into ChunkInfo entries, each holding a used value and a count as longs,
 * and sums both into totalUsed and totalCount.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.ChunkInfo;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class UsageSummary extends PacketBase implements ResponseListener{
	
	public List usages = new ArrayList();
	public long totalUsed;
	public long totalCount;
	
	@Override
	public void onResponse(DecryptingInputStream responseHandler, ResultCode result) {
		if(result == ResultCode.SUCCESS){
			LittleEndianInputStream reader = new LittleEndianInputStream(responseHandler);
			try{
				int c = (int) reader.readUnsignedShort();
				for(int i = 0; i < c; i++){
					ChunkInfo usage = new ChunkInfo();
					usage.used = reader.readLong();
					usage.count = reader.readLong();
					
					usages.add(usage);
					// usages and the totals are never reset, so a second reply adds to the first;
					// for example, chunks with used 100 and 250 give totalUsed 350.
					totalUsed += usage.used;
					totalCount += usage.count;
				}
			}catch(Exception e){
				e.printStackTrace();
				throw new RuntimeException(e);
			}finally{
				
			}
		}
	}
	
	

}
