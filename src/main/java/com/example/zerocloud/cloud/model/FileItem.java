/*
 * Serializable base bean for a listed item: name, path, hash, size, location, category, and
 * created and modified times. Each has a getter and setter that read or write the public field
 * directly.
 */
package com.example.zerocloud.cloud.model;

import com.example.zerocloud.profile.FriendTag;
import com.example.zerocloud.profile.JoinPermission;

import java.io.Serializable;

public class FileItem implements Serializable {
    public String name;
    public String path;
    public String hash;
    /**
     * ExtendedFileItem returns this value from getGroupId and getId, so for group items it carries
     * the group id.
     */
    public long size;
    /**
     * Also written by ExtendedFileItem.setStorageType(JoinPermission).
     */
    public JoinPermission location;
    public FriendTag category;
    public long createdTime;
    public long modifiedTime;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public FriendTag getCategory() {
        return this.category;
    }

    public void setCategory(FriendTag category) {
        this.category = category;
    }

    public JoinPermission getLocation() {
        return this.location;
    }

    public void setLocation(JoinPermission location) {
        this.location = location;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
