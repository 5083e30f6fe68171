package com.example.zerocloud.packet;

// GET_GROUP_SECRET_KEY: request L groupId; reply I2 length, raw(length). The group's secret key blob.
public class GridRecord extends BinaryPayload {

	public GridRecord(long groupId) {
		super(groupId);
	}
}
