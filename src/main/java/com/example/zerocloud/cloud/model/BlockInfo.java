/*
 * Public-field block record. CloudFolder.fetchSubFolders decrypts data using flags and takes
 * blockId as a folder id.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;

public class BlockInfo {
    public long blockId;
    public long size;
    public Date timestamp;
    public int flags;
    public byte[] data;
}
