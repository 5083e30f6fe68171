/*
 * Public-field record of one part: offset, size, time, version, flags and bytes; it has no
 * methods.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;

public class PartInfo {
    public long offset;
    public long size;
    public Date modified;
    public long version;
    public int flags;
    public byte[] data;

}
