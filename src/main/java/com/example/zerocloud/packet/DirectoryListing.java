/*
 * Carries one request built from a time window, used and total byte counts, a QueryOption and an
 * active flag, and decodes the reply into a list of ListPage objects. The constructor stores the
 * fields, and toBytes encodes them into the inherited encoded buffer. onMessage later writes that
 * buffer, so toBytes must run first. onResponse fills entries, which getNotifications returns;
 * entries is null until a SUCCESS reply has been decoded.
 */
package com.example.zerocloud.packet;

import com.example.zerocloud.stream.DecryptingInputStream;
import com.example.zerocloud.stream.EncryptingOutputStream;
import com.example.zerocloud.stream.LittleEndianInputStream;
import com.example.zerocloud.listener.MessageListener;
import com.example.zerocloud.listener.ResponseListener;
import com.example.zerocloud.cloud.model.Directory;
import com.example.zerocloud.cloud.model.ListPage;
import com.example.zerocloud.cloud.model.Range;
import com.example.zerocloud.profile.QueryOption;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DirectoryListing extends PacketBase implements ResponseListener, MessageListener{
	
	private Date startTime;
	private Date endTime;
	private long usedBytes;
	private long totalBytes;
	private QueryOption state;
	private boolean active;
	
	
	public byte[] toBytes() throws IOException{
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// Dates go out as whole seconds: getTime()/1000 drops the milliseconds, so 1500 ms becomes
		// 1.
		bos.write(ByteCodec.uintToBytes(startTime.getTime()/1000));
		bos.write(ByteCodec.uintToBytes(endTime.getTime()/1000));
		bos.write(ByteCodec.longToBytes(usedBytes));
		bos.write(ByteCodec.longToBytes(totalBytes));
		// ByteArrayOutputStream.write(int) keeps only the low eight bits, so the ordinal takes one
		// byte.
		bos.write(state.ordinal());
		// an active listing is sent as 0, an inactive one as 1
		bos.write((active) ? 0 : 1);
		
		this.encoded = bos.toByteArray();
		return encoded;
	}
	
	/**
	 * No argument is checked; a null Date or QueryOption shows up later as a NullPointerException
	 * in toBytes.
	 */
	public DirectoryListing(Date sta, Date en, long used, long total, QueryOption st, boolean act){
		super();
		startTime = sta;
		endTime = en;
		usedBytes = used;
		totalBytes = total;
		state = st;
		active = act;
	}
	
	@Override
	public void onMessage(EncryptingOutputStream outstream) {
		try {
			// encoded is null until toBytes has run; the resulting NullPointerException is caught
			// and only printed.
			outstream.write(encoded, 0, encoded.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	List entries;
	
	public List getNotifications(){
		return entries;
	}
	
	@Override
	public void onResponse(DecryptingInputStream responseHandler, ResultCode result) {
		if(result == ResultCode.SUCCESS){
			
			LittleEndianInputStream reader = new LittleEndianInputStream(responseHandler);
		
			try{
				// The page count is an unsigned 32-bit value; each page is then read field by
				// field in the order below.
				long k = reader.readUnsignedInt();
				// A fresh list per response; if decoding fails partway, the command fails.
				entries = new ArrayList();
				
				for(int i = 0; i < k; i++){
					
					ListPage lp = new ListPage();
					int len = reader.read();
					// A one-byte length prefixes the cursor, while the next token has a two-byte
					// length; a zero length gives an empty string without reading.
					String cursor = (len == 0) ? "" : new String (reader.readBytes(len), "UTF-8");
					lp.setCursor(cursor);
					
					len = (int)reader.readUnsignedShort();
					String nextToken = (len == 0) ? "" : new String (reader.readBytes(len), "UTF-8");
					lp.setNextToken(nextToken);
					
					int contentNum = (int) reader.readUnsignedShort();
					// When a page lists no directories, setItems is never called on it, and
					// likewise for a directory with no ranges.
					if(contentNum > 0){
						List dirlist = new ArrayList();
						for(int j = 0; j < contentNum; j++){
							len = reader.read();
							String name = (len == 0) ? "" : new String(reader.readBytes(len), "UTF-8"); 
							int deleteNum = (int) reader.readUnsignedShort();
							
							Directory d = new Directory();
							d.setName(name);
							
							if(deleteNum > 0){
								List delIdlist = new ArrayList();
								for(int k1 = 0; k1 < deleteNum; k1++){
									// Each range is two longs, from and then to.
									long from = reader.readLong();
									long to = reader.readLong();
									delIdlist.add(new Range(from, to));	
								}
								d.setItems(delIdlist);
							}
							dirlist.add(d);
						}
						lp.setItems(dirlist);
					}
					
					long l1 = reader.readUnsignedInt();
					
					// Seconds are turned back into milliseconds, so 60 becomes 60000.
					lp.setUpdated(new Date(l1 * 1000));
					
					// Both counts are unsigned 32-bit; values above Integer.MAX_VALUE turn
					// negative when cast to int.
					lp.setTotal((int)reader.readUnsignedInt());
					lp.setPageSize((int)reader.readUnsignedInt());
					
					entries.add(lp);
					
				}
			}catch(Exception e){
				// The error fails the command, so a truncated list is never shown as complete.
				throw new RuntimeException(e);
			}finally{
 			
			}
			
		}
	}

	
	
}
