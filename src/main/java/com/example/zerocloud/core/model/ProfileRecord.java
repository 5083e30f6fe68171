package com.example.zerocloud.core.model;

import com.example.zerocloud.profile.MemberRole;

/**
 * GroupMemberTypeChanged notice: the member's new role.
 */
public class ProfileRecord extends BaseRecord {
	private MemberRole profile;

	public MemberRole getProfile() { return profile; }
	public void setProfile(MemberRole role) { profile = role; }
}
