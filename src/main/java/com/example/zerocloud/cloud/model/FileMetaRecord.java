package com.example.zerocloud.cloud.model;

import com.example.zerocloud.profile.MemberRole;

import java.io.Serializable;

/**
 * One member of a group: the user (id, userId and memberId hold the same user id), the group,
 * the role and the name shown in the group.
 */
public class FileMetaRecord extends FileMeta implements Serializable {
    public long id, userId, memberId, groupId;
    public MemberRole role;
    public String name;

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
        return name;
    }

    public CharSequence getNickname() {
        return name;
    }

    public void setNickname(String name) {
        this.name = name;
    }

    public MemberRole getRole() {
        return role;
    }

    public MemberRole getType() {
        return role;
    }

    public void setRole(MemberRole role) {
        this.role = role;
    }
}
