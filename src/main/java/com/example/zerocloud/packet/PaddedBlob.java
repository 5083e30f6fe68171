package com.example.zerocloud.packet;

// GET_GROUP_NOTICE: request L groupId; reply I2 length, raw(length). The notice text (UTF-8).
public class PaddedBlob extends BinaryPayload {

	public PaddedBlob(long groupId) {
		super(groupId);
	}
}
