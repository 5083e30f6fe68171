/*
 * Describes a share of a file: its code and URL, title and description, counters, status,
 * timestamps, password fields, expiry, creation date, an entry list and a progress value.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;
import java.util.List;

public class ShareLink {
    public long fileId;
    public long ownerId;
    public String shareCode;
    public String shareUrl;
    public String title;
    public String description;
    public int downloadCount;
    public int viewCount;
    public int status;
    /**
     * Starts at -1 and takes part in equality together with shareCode.
     */
    public int sequence = -1;
    public long visitTime;
    public long expireTime;
    public String password;
    public long updateTime;
    public boolean publicShare = false;
    public boolean passwordProtected = false;
    public Date createdDate;
    public boolean expired = false;
    public List entries;
    public int progress;

    public ShareLink() {

    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Equality needs both shareCode and sequence to match, and shareCode must be non-null or this
     * throws NullPointerException. Links with code "x" and sequences -1 and 2 are unequal but hash
     * the same, since hashCode uses only shareCode.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ShareLink)) {
            return false;
        }
        ShareLink link = (ShareLink) o;
        return this.shareCode.equals(link.shareCode) && this.sequence == link.sequence;
    }

    public int hashCode() {
        return this.shareCode.hashCode();
    }

    public String getTitle() {
        return this.title;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getDownloadCount() {
        return this.downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
