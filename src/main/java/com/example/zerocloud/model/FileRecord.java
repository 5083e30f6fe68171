/*
 * Name and size of a file; TransferRecord.equals compares this size with its totalBytes.
 */
package com.example.zerocloud.model;

public class FileRecord {

	private long size;
	private String name;

	public long getSize() {
	    return size;
	}

	public void setSize(long size) {
	    this.size = size;
	}

	public String getName() {
	    return name;
	}

	public void setName(String name) {
	    this.name = name;
	}

}
