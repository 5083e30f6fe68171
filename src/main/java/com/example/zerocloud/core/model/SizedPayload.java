package com.example.zerocloud.core.model;

/**
 * GroupFileDelete notice: size is the deleted file's id, content its encrypted name, payload the
 * decrypted name (set when rebuilt from a GPmessage row).
 */
public class SizedPayload extends BaseRecord {
	private long size;
	private byte[] payload;

	public long getSize() { return size; }
	public void setSize(long fileId) { size = fileId; }

	/** GroupMessageActivity passes the row's messageNeedDeal here: the read flag. */
	public void setSize(int level) { this.level = level; }

	public byte[] getPayload() { return payload; }
	public void setPayload(byte[] name) { payload = name; }
}
