/*
 * Sends a name as a length-prefixed UTF-8 string and decodes the reply into NamedRecord objects
 * appended to records. toBytes must run before onMessage, which writes the cached encoded bytes.
 * records is created once in the constructor and never cleared, so every SUCCESS reply adds to the
 * same list, which getRecords returns.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.AuthType;
import com.example.zerocloud.cloud.model.NamedRecord;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NamedRecordList extends PacketBase implements ResponseListener, MessageListener {

	public List records;
	private String name;
	
	public NamedRecordList(String id){
		super();
		name = id;
		records = new ArrayList();
	}
	
	public byte[] toBytes() throws IOException{
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		byte[] bt = name.getBytes("UTF-8");
		// The length takes one byte, since write(int) keeps only the low eight bits of bt.length.
		bos.write(bt.length);
		bos.write(bt);
		
		this.encoded = bos.toByteArray();
		return encoded;
	}
	
	@Override
	public void onMessage(EncryptingOutputStream outstream) {
		try {
			outstream.out.write(this.encoded);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onResponse(DecryptingInputStream responseHandler, ResultCode result) {
		
		if(result == ResultCode.SUCCESS){
			
			// Reads from the handler's stream field rather than the handler itself, unlike the
			// other packets here.
			LittleEndianInputStream reader = new LittleEndianInputStream(responseHandler.stream);
		
			try{
				// The record count is a single byte.
				long k = reader.read();
				
				for(int i = 0; i < k; i++){
					long id = reader.readLong();
					int len = reader.read();
					String name = "";
					// A failed name decode is printed and leaves the name empty, and reading goes
					// on with the type byte.
					try{
						name = new String(reader.readBytes(len), "UTF-8");
					}catch(Exception e){
						e.printStackTrace();
					}
					
					int type = reader.read();
					
					 len = (int) reader.readUnsignedShort();
					String convertHost = "";
					try{
						convertHost = new String(reader.readBytes(len), "UTF-8");
					}catch(Exception e){
						e.printStackTrace();
					}
					NamedRecord nr = new NamedRecord(id, name, AuthType.fromCode(type), convertHost);
					records.add(nr);
				}
			}catch(Exception e){
				e.printStackTrace();
				// Rethrown so a list cut short is not read as the whole result.
				throw new RuntimeException(e);
			}
		}
	}

	public List getRecords(){
		return records;
	}
}
