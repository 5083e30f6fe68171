package com.example.zerocloud.cloud.model;

import com.example.zerocloud.profile.JoinMode;

import java.io.Serializable;

/**
 * Adds an encryption flag and a storage type to FileItem.
 */
public class ExtendedFileItem extends FileItem implements Serializable {
    public boolean encrypted;
    /**
     * The storage type defaults to JoinMode.mCustom until it is set.
     */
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
}
