/*
 * Public-field record of one chunk: its index, bytes, size and hash; it has no methods.
 */
package com.example.zerocloud.cloud.model;

public class UploadChunk {
    public int index;
    public byte[] data;
    public int size;
    public byte[] hash;
}
