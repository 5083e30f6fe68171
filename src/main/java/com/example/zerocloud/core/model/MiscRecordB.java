package com.example.zerocloud.core.model;

/**
 * GroupExplainChange notice: content is the new description.
 */
public class MiscRecordB extends BaseRecord {
	public byte[] getContent() { return content; }
}
