package com.example.zerocloud.core.model;

/**
 * GroupVisualVideo notice: content with a start and an end.
 */
public class StartEndRecord extends BaseRecord {
	private long start;
	private long end;

	public long getStart() { return start; }
	public void setStart(long start) { this.start = start; }
	public long getEnd() { return end; }
	public void setEnd(long end) { this.end = end; }
}
