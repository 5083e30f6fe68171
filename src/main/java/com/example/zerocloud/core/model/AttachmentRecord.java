package com.example.zerocloud.core.model;

import com.example.zerocloud.profile.JoinPermission;

/**
 * GroupVerChange notice: the group's new join permission; the content is its question.
 */
public class AttachmentRecord extends BaseRecord {
	private JoinPermission attachment;

	public JoinPermission getAttachment() { return attachment; }
	public void setAttachment(JoinPermission permission) { attachment = permission; }
}
