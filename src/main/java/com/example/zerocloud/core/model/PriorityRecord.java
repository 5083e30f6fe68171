package com.example.zerocloud.core.model;

/**
 * IntoGroupApply notice: timestamp is the applicant, offset the group; the signature (the
 * applicant's reason) is the content, its plain length (priority) the content length.
 */
public class PriorityRecord extends BaseRecord {
	public void setPriority(int len) { contentLength = len; }
	public byte[] getSignature() { return content; }
	public void setSignature(byte[] signature) { content = signature; }
}
