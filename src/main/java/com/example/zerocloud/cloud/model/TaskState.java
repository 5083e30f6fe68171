/*
 * Private-field bean for a task's progress: position and total, a retry count, a byte buffer with
 * its used length, a checksum and a date. bufferLength is stored apart from the buffer. No setter
 * checks that bufferLength stays within buffer.length or that position stays within total.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;

public class TaskState {
    private long position;
    private long total;
    private int retries;
    /**
     * setBuffer keeps the caller's array itself, so later writes to it show through getBuffer.
     */
    private byte[] buffer;
    private int bufferLength;
    private byte[] checksum;
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public int getBufferLength() {
        return bufferLength;
    }

    public void setBufferLength(int bufferLength) {
        this.bufferLength = bufferLength;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }
}
