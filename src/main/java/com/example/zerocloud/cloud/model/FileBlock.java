/*
 * Raw listing record. CloudFolder.toCloudFile decrypts keyData with startIndex into the name and
 * ivData with endIndex into the metadata.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;

public class FileBlock {
    public long blockId;
    public long size;
    public Date timestamp;
    public byte[] keyData;
    public byte[] ivData;
    public int startIndex;
    public int endIndex;
}
