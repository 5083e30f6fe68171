package com.example.zerocloud.core.model;

import com.example.zerocloud.profile.FriendTag;

/**
 * GroupTypeChange notice: the group's new category.
 */
public class SessionRecord extends BaseRecord {
	private FriendTag session;

	public FriendTag getSession() { return session; }
	public void setSession(FriendTag category) { session = category; }
}
