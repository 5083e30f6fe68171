/*
 * Requests one object by id and decodes the reply into header: the id, a UTF-8 name, created and
 * updated timestamps, and tags with 16-bit values. toBytes encodes the id into encoded, and
 * onMessage writes it. onResponse reads the reply, so toBytes must run first.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.FileTag;
import com.example.zerocloud.cloud.model.ObjectHeader;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ObjectInfoPacket extends PacketBase implements ResponseListener, MessageListener{
	
	private long id;
	public ObjectHeader header = null;
	
	public ObjectInfoPacket(long i){
		id = i;
	}
	
	public byte[] toBytes() throws IOException{
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
 		
		// The request body is only the id, as produced by ByteCodec.longToBytes.
		bos.write(ByteCodec.longToBytes(id));
		
		this.encoded = bos.toByteArray();
		return encoded;
	}
	
	@Override
	public void onResponse(DecryptingInputStream responseHandler, ResultCode result) {
		if(result == ResultCode.SUCCESS){
			
			LittleEndianInputStream reader = new LittleEndianInputStream(responseHandler);
			try{
				
				// header is assigned before decoding and is reset to null after a read
				// error.
				header = new ObjectHeader();
				header.id = reader.readLong();
				
				int len = reader.read();
				// The name has a one-byte length, and a zero length gives an empty string without
				// calling readBytes.
				header.name = (len == 0) ? "" : new String (reader.readBytes(len), "UTF-8");
				header.createdAt = reader.readTimestamp();
				header.updatedAt = reader.readTimestamp();
				
				// tagNum is read as one byte and sizes the array before any tag is read.
				int tagNum = reader.read();
				header.tags = new FileTag[tagNum];
				
				for(int i = 0; i < tagNum; i++){
					FileTag tag = new FileTag();
					
					int namelen = reader.read();
					byte[] bytes = reader.readBytes(namelen);
					tag.name = new String(bytes, "UTF-8");
					tag.value = reader.readUnsignedShort();
					header.tags[i] = tag;
				}
				
			}catch(Exception e){
				e.printStackTrace();
				header = null;
			}finally{
				
			}
		}
	}

	@Override
	public void onMessage(EncryptingOutputStream outstream) {
		try {
			// If toBytes was never called, encoded is null; the NullPointerException is caught and
			// printed, and nothing is written.
			outstream.write(encoded, 0, encoded.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	
}
