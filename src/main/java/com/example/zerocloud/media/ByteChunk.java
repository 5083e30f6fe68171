/*
 * Pairs a byte array, stored by reference, with a separate int length; both are returned exactly
 * as given.
 */
package com.example.zerocloud.media;

public class ByteChunk {
	byte[] data;
	int length;
	
	public ByteChunk(byte[] data,int length){
		this.data=data;
		this.length=length;
	}
	
	public byte[] getData(){
		return data;
	}
	public int getLength(){
		return length;
	}
	
}
