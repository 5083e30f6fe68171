package com.example.zerocloud.core.model;

/**
 * AddFriendsRejected notice; the payload is its content.
 */
public class TimedPayload extends BaseRecord {
	public byte[] getPayload() { return content; }
	public void setPayload(byte[] payload) { content = payload; }
}
