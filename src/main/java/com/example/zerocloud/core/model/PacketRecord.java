package com.example.zerocloud.core.model;

/**
 * GroupUpLoadFile notice: expiry is the group file id (createTime in a GPmessage row), header the
 * encrypted file name of plain length flags, trailer the encrypted file description of plain
 * length retries. A row rebuilt by GroupMessageActivity holds the decrypted name as header.
 */
public class PacketRecord extends BaseRecord {
	private long expiry;
	private int flags;
	private byte[] header;
	private int retries;
	private byte[] trailer;

	public long getExpiry() { return expiry; }
	public void setExpiry(long fileId) { expiry = fileId; }
	public void setCreateTime(long fileId) { expiry = fileId; }
	public int getFlags() { return flags; }
	public void setFlags(int len) { flags = len; }
	public byte[] getHeader() { return header; }
	public void setHeader(byte[] header) { this.header = header; }
	public int getRetries() { return retries; }
	public void setRetries(int len) { retries = len; }
	public byte[] getTrailer() { return trailer; }
	public void setTrailer(byte[] trailer) { this.trailer = trailer; }
}
