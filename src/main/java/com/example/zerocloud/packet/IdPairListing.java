/*
 * Decodes a SUCCESS reply into contacts, a list of Range objects with one per pair of longs.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.cloud.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class IdPairListing extends PacketBase implements ResponseListener{
	
	public List contacts = null;
	
	@Override
	public void onResponse(DecryptingInputStream responseHandler, ResultCode result) {
		if(result == ResultCode.SUCCESS) {
			LittleEndianInputStream reader = new LittleEndianInputStream(responseHandler);
			try{
				// The pair count is an unsigned 16-bit value, so at most 65535 pairs are read.
				int c = (int) reader.readUnsignedShort();
				
				// contacts stays null unless the result is SUCCESS.
				contacts = new ArrayList();
				
				for(int i = 0; i < c; i++){
					long from = reader.readLong();
					long to = reader.readLong();
					Range pair = new Range(from, to);
					
					contacts.add(pair);
				}
			}catch(Exception e){
				e.printStackTrace();
				// contacts is already replaced before the loop, so after this exception it holds
				// only the pairs read so far.
				throw new RuntimeException(e);
			}
			finally{
			}
		}
		
	}
	
	

}
