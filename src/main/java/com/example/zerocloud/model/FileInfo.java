/*
 * Public-field holder for one file's name, path, owner, remark, md5, size and modification time.
 */
package com.example.zerocloud.model;

public class FileInfo {

	public String fileName;
	public String filePath;
	public String owner;
	public String remark;
	public String md5;
	public long size;
	public long modifiedTime;

}
