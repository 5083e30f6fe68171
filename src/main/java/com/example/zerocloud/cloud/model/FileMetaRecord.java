package com.example.zerocloud.cloud.model;

import com.example.zerocloud.profile.MemberRole;

import java.io.Serializable;

/**
 * One member of a group: the user (id, userId, memberId and ownerId hold the same user id), the group,
 * the role (block) and the name shown in the group (token).
 */
public class FileMetaRecord extends FileMeta implements Serializable {
    public long id, userId, memberId, groupId;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public CharSequence getName() {
        return token;
    }

    public CharSequence getNickname() {
        return token;
    }

    public void setNickname(String name) {
        this.token = name;
    }

    public MemberRole getRole() {
        return block;
    }

    public MemberRole getType() {
        return block;
    }

    public void setRole(MemberRole role) {
        this.block = role;
    }
}
