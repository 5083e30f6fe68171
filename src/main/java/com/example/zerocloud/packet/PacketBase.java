package com.example.zerocloud.packet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;

/**
 * Base for packets: holds the encoded request and is Observable for listeners.
 */
public class PacketBase extends Observable{
	
	public byte[] bytes;
	protected byte[] encoded;
	
	// Fills the whole buffer; a read that returns no data is reported as an IOException.
	protected void readFully(InputStream in,byte[] temp){
		int rLength = 0;
		int tLength = temp.length;
		int offset = 0;
		try {
			while (true) {
				// Loops because one read may return fewer bytes than asked.
				rLength = in.read(temp, offset, tLength - offset);
				if (rLength > 0) {
					offset = offset + rLength;
					if (offset == tLength) {
						break;
					}
				} else {
					throw new IOException();
				}
			}
			return;
		}
		catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return;
	}
	
}
