package com.example.zerocloud.core.model;

/**
 * FriendsVisualPicture notice: an active flag and an expiry.
 */
public class ToggleRecord extends BaseRecord {
	private boolean active;
	private long expiry;

	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public long getExpiry() { return expiry; }
	public void setExpiry(long expiry) { this.expiry = expiry; }
}
