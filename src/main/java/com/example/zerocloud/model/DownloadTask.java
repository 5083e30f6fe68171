/*
 * Mutable record for one download: source url and referer, retry count, priority, FileEntry
 * segments and state flags, plus the target name and the CloudFolder meant to receive the result.
 */
package com.example.zerocloud.model;

import com.example.zerocloud.cloud.model.CloudFolder;

/**
 * 下载任务：目标名、路径、文件集合、返回结果集。
 */
public class DownloadTask {
	/**
	 * Starts false from either constructor.
	 */
	boolean active;
	String url;
	String referer;
	/**
	 * Has a setter but no getter.
	 */
	int retryCount;
	int priority;
	com.example.zerocloud.cloud.model.FileEntry[] segments;
	/**
	 * cancelled has a getter but no setter, so code outside this package always reads false.
	 */
	boolean completed = false;
	boolean cancelled = false;
	String name;
	CloudFolder result;

	public DownloadTask() {
		active = false;
	}

	/**
	 * Sets only name and result; url, segments and the other fields stay null or zero until their
	 * setters run.
	 */
	public DownloadTask(String name, CloudFolder result) {
		super();
		this.name = name;
		this.result = result;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReferer() {
	    return referer;
	}

	public void setReferer(String referer) {
	    this.referer = referer;
	}

	public void setRetryCount(int retryCount) {
	    this.retryCount = retryCount;
	}

	public int getPriority() {
	    return priority;
	}

	public void setPriority(int priority) {
	    this.priority = priority;
	}

	public String getName() {
		return name;
	}
	
	public CloudFolder getResult() {
		return result;
	}

	public void setSegments(com.example.zerocloud.cloud.model.FileEntry[] segments) {
	    this.segments = segments;
	}
	
	public com.example.zerocloud.cloud.model.FileEntry[] getSegments() {
		return segments;
	}

	public void setCompleted(boolean completed) {
	    this.completed = completed;
	}

	public boolean isCompleted() {
	    return completed;
	}

	public boolean isCancelled() {
	    return cancelled;
	}
}
