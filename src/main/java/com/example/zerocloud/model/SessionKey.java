package com.example.zerocloud.model;

/**
 * The Account constants under the name ui/ChatActivity uses.
 */
public final class SessionKey {
	public static final Account other = Account.other;
	public static final Account group = Account.group;

	private SessionKey() {
	}
}
