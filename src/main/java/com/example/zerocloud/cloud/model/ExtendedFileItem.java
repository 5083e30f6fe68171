/*
 * Extends FileItem with an encryption flag, group-related numbers, detail and image strings, and a
 * storage type that starts as JoinMode.mCustom.
 */
package com.example.zerocloud.cloud.model;

import com.example.zerocloud.profile.JoinMode;
import com.example.zerocloud.profile.JoinPermission;

import java.io.Serializable;

public class ExtendedFileItem extends FileItem implements Serializable {
    public boolean encrypted;
    // A group: its id (also in size), detail, image, and member count and limit (date, type)
    public long groupId, id, groupKey;
    public String detail, image;
    public long date, type;
    public JoinMode storageType = JoinMode.mCustom;

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public JoinMode getStorageType() {
        return this.storageType;
    }

    public void setStorageType(JoinMode storageType) {
        this.storageType = storageType;
    }

    /**
     * Despite its name, this overload stores the JoinPermission in the inherited location field
     * and leaves storageType unchanged.
     */
    public void setStorageType(JoinPermission permission) {
        this.location = permission;
    }

    /**
     * Both id getters return the inherited size field, not the groupId or id fields, so setting
     * those fields does not change what they return.
     */
    public long getGroupId() {
        return size;
    }

    public long getId() {
        return size;
    }

    public long getMemberCount() {
        return date;
    }

    public long getMemberLimit() {
        return type;
    }
}
