package com.example.zerocloud.core.model;

/**
 * GroupSizeChange notice: the group's new size.
 */
public class ExpiringRecord extends BaseRecord {
	private long expiry;

	public long getExpiry() { return expiry; }
	public void setExpiry(long expiry) { this.expiry = expiry; }
}
