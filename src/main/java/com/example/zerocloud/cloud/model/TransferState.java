package com.example.zerocloud.cloud.model;

/**
 * Transfer progress record; total, header and retryCount can be set but have no getter here.
 */
public class TransferState {
    private long offset;
    private long total;
    private int status;
    private byte[] payload;
    private byte[] header;
    private int retryCount;
    private byte[] checksum;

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
}
