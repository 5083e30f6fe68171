package com.example.zerocloud.core.model;

/**
 * AddFriendsThrough notice; the payload is its content.
 */
public class PayloadRecord extends BaseRecord {
	public byte[] getPayload() { return content; }
	public void setPayload(byte[] payload) { content = payload; }
}
