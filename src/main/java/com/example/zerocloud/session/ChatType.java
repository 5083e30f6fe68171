package com.example.zerocloud.session;

import com.example.zerocloud.model.Account;

/**
 * The Account constants under the name filesystem/MessageDispatchTask uses.
 */
public final class ChatType {
	public static final Account other = Account.other;
	public static final Account group = Account.group;

	private ChatType() {
	}
}
