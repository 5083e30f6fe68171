/*
 * Describes one file in the cloud listing, built by CloudFolder.toCloudFile from a decrypted
 * block. Its identity is its display path: getFullPath rebuilds that path from the parent folder
 * on each call, and equals and hashCode both use it. Two files with the same name under the same
 * folder path are therefore equal.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;
import java.util.List;

public class CloudFile {
    public String name;
    public long size;
    public Date modifiedDate;
    public long createdTime;
    public String parentPath;
    public long version;
    public boolean selected = false;
    public CloudFolder parent;
    public String fullPath;
    public List children;
    String cachePath;
    String thumbnailUrl;
    int mode;
    int permissions;
    public boolean hidden = false;
    public int priority;
    /**
     * These string fields start empty instead of null, so callers can read them without a null
     * check.
     */
    public String shareCode = "";
    public String shareUrl = "";
    public String extension = "";
    public String mimeType = "";
    /** Contact backups: the name split at '&' into displayName and suffix, the platform between '&' and '#'. */
    public String displayName;
    public String suffix;
    public String platform;
    public long userId;
    public boolean downloaded = false;

    public CloudFile() {

    }

    /**
     * Recomputes and stores fullPath on every call rather than trusting the field. For name
     * "a.txt" under a folder whose path is "root\docs" it gives "root\docs\a.txt". With no parent,
     * or a parent path of null, the fixed root label is used as the prefix.
     */
    public String getFullPath() {
        if (parent != null) {
            fullPath = (parent.getPath() == null ? "云盘\\" + name : parent.getPath() + "\\" + name);
        } else {
            fullPath = "云盘\\" + name;
        }
        return fullPath;
    }

    /**
     * The hash depends on name and parent, so renaming or moving a file while it sits in a
     * hash-based collection loses it there.
     */
    public int hashCode() {
        return getFullPath().hashCode();
    }

    public boolean equals(Object o) {
        if (!(o instanceof CloudFile)) return false;
        CloudFile f = (CloudFile) o;
        return getFullPath().equals(f.getFullPath());
    }

    public String getCachePath() {
        return this.cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }
}
