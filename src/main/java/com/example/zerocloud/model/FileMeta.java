/*
 * Serializable metadata for one file: name, length, path, MIME type, checksum and description,
 * plus a list of entries that both constructors create empty. The String fields default to empty
 * strings, so a no-arg instance returns "" rather than null until a setter is given null.
 */
package com.example.zerocloud.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件元数据：文件名、路径、大小、类型、描述、校验值
 */
public class FileMeta implements java.io.Serializable {

  String fileName = "";
  long length = 0;
  String filePath = "";
  String mimeType = "";
  String checksum = "";
  String description = "";
  private List entries;

  public FileMeta() {
    entries = new ArrayList();
  }

  /**
   * The arguments run name, size, path, mime, sum, desc, which is not the field order; swapping
   * two String arguments still compiles.
   */
  public FileMeta(String name, long size, String path, String mime, String sum, String desc) {
    fileName = name;
    length = size;
    description = desc;
    filePath = path;
    mimeType = mime;
    filePath = path;
    checksum = sum;
    entries = new ArrayList();
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setDescription(String desc) {
    description = desc;
  }

  public void setLength(long length) {
    this.length = length;
  }

  public void setMimeType(String mime) {
    mimeType = mime;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public void setFileName(String name) {
    fileName = name;
  }

  public long getLength() {
    return length;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getDescription() {
    return this.description;
  }

  public String getMimeType() {
    return this.mimeType;
  }

  public String getChecksum() {
    return this.checksum;
  }

  public String getFileName() {
    return this.fileName;
  }

  /**
   * Returns the live list; with no setter, entries are changed through this reference.
   */
  public List getEntries() {
    return entries;
  }

}
