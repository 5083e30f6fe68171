/*
 * Mutable state of one transfer: total size, offset reached, paused and finished flags, the
 * CloudFile and CloudFolder involved, path, date and a remark that defaults to an empty string.
 * The fields are public and also reachable through accessors, and offset and result have setters
 * only.
 */
package com.example.zerocloud.model;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;

import java.util.Date;

public class TransferRecord {

	public long totalBytes;
	public boolean paused;
	public boolean finished;
	public CloudFile state;
	public String path;
	public CloudFolder result;
	public long offset;
	public Date date;
	public String remark = "";

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getTotalBytes() {
	    return totalBytes;
	}

	public void setTotalBytes(long totalSize) {
	    this.totalBytes = totalSize;
	}

	public boolean isPaused() {
	    return paused;
	}

	public void setPaused(boolean paused) {
	    this.paused = paused;
	}

	public boolean isFinished() {
	    return finished;
	}

	public void setFinished(boolean finished) {
	    this.finished = finished;
	}

	public CloudFile getState() {
	    return state;
	}

	public void setState(CloudFile state) {
	    this.state = state;
	}

	public void setResult(CloudFolder result) {
	    this.result = result;
	}
	
	public String getPath() {
	    return path;
	}

	public void setPath(String path) {
	    this.path = path;
	}
	
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Equal to itself, or to a FileRecord whose size matches totalBytes; names and paths are not compared.
	 */
	@Override
	
	public boolean equals(Object other) {
		if (this == other)
			return true;
		// Example: totalBytes 2048 equals a FileRecord of size 2048 whatever its name, while
		// another TransferRecord with totalBytes 2048 is unequal unless it is this same object.
		if (other instanceof FileRecord && this.getTotalBytes() == ((FileRecord)other).getSize())
			return true;
		else
			return false;
	}

}
