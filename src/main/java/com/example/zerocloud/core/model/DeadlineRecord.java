package com.example.zerocloud.core.model;

/**
 * GroupVisualPicture notice: content with a deadline.
 */
public class DeadlineRecord extends BaseRecord {
	private long deadline;

	public long getDeadline() { return deadline; }
	public void setDeadline(long deadline) { this.deadline = deadline; }
}
