package com.example.zerocloud.core.model;

/**
 * AddFriendReq notice; the payload is its content.
 */
public class TimedBlob extends BaseRecord {
	public byte[] getPayload() { return content; }
	public void setPayload(byte[] payload) { content = payload; }
}
