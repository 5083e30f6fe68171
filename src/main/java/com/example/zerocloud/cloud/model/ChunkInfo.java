/*
 * Public-field chunk record with position, size, time, bytes and offset counters. It has no
 * methods, so nothing here enforces how the offsets relate.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;

public class ChunkInfo {
    public long offset;
    public long size;
    public Date modified;
    public int flags;
    public byte[] data;
    public long startOffset;
    public long endOffset;
    public long ackedOffset;
    public long used;
    public long count;
}
