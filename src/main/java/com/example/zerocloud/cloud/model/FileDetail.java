/*
 * Extends MessageItem with a file's name, type, size, time, revision, remark, owner id, share link
 * and thumbnail bytes, plus a MessageType kept in quota. Nearly all members are plain getters and
 * setters.
 */
package com.example.zerocloud.cloud.model;

import com.example.zerocloud.profile.MessageType;

import java.util.Date;

public class FileDetail extends MessageItem {
    public String name;
    public int fileType;
    public long size;
    public Date modified;
    public long revision;
    public String remark;
    public long ownerId;
    public ShareLink share;
    public byte[] thumbnail;
    public MessageType quota;

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * quota holds a MessageType; setQuota(MessageType) and setMessageType both write it.
     */
    public MessageType getQuota() {
        return this.quota;
    }

    public void setQuota(MessageType quota) {
        this.quota = quota;
    }

    public void setMessageType(MessageType type) {
        this.quota = type;
    }

    /**
     * This overload takes a ShareLink and writes share, exactly as setShare does. Which setQuota
     * runs depends on the argument's static type.
     */
    public void setQuota(ShareLink share) {
        this.share = share;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ShareLink getShare() {
        return share;
    }

    public void setShare(ShareLink share) {
        this.share = share;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getRevision() {
        return revision;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    public int getFileType() {
        return this.fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public Date getModified() {
        return this.modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }
}
