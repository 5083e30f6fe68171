package com.example.zerocloud.cloud.model;

/**
 * Transfer progress record; header and retryCount can be set but have no getter here. As an item of
 * a chat notice (packet/MessageHistory) it holds a kind, the content (payload) with its plain
 * length, an offset and a size (total).
 */
public class TransferState {
    private long offset;
    private long total;
    private int status;
    private byte[] payload;
    private byte[] header;
    private int retryCount;
    private byte[] checksum;
    private int kind;
    private int contentLength;

    public int getStatus() {
        return this.status;
    }

    public long getOffset() {
        return this.offset;
    }

    /**
     * Stored as given, with no check against total or against negative values.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public byte[] getChecksum() {
        return this.checksum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setHeader(byte[] header) {
        this.header = header;
    }

    public int getKind() {
        return this.kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getContentLength() {
        return this.contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setContent(byte[] content) {
        this.payload = content;
    }

    public long getSize() {
        return this.total;
    }

    public void setSize(long size) {
        this.total = size;
    }
}
