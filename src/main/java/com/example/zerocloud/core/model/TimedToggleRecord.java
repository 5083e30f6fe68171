package com.example.zerocloud.core.model;

/**
 * FriendsVisualVideo notice: a ToggleRecord with a deadline.
 */
public class TimedToggleRecord extends ToggleRecord {
	private long deadline;

	public long getDeadline() { return deadline; }
	public void setDeadline(long deadline) { this.deadline = deadline; }
}
