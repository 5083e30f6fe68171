package com.example.zerocloud.cloud.model;

import java.util.Date;

/**
 * One server entry of a server-type list: id, name, creation and update time, and its tags
 * (host and port pairs).
 */
public class ObjectHeader {
	public long id;
	public String name;
	public Date createdAt;
	public Date updatedAt;
	public FileTag[] tags;
}
