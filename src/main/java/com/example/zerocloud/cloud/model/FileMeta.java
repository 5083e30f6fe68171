/*
 * Serializable bean of a version, an owner id, a MemberRole stored in block and a token string,
 * each with a getter and setter. FileMetaRecord reuses block as a member's role and token as the
 * member's name.
 */
package com.example.zerocloud.cloud.model;

import com.example.zerocloud.profile.MemberRole;

import java.io.Serializable;

public class FileMeta implements Serializable {
    public long version;
    public long ownerId;
    public MemberRole block;
    public String token;

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public MemberRole getBlock() {
        return block;
    }

    public void setBlock(MemberRole block) {
        this.block = block;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
