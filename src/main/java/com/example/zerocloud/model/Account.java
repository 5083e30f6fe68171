package com.example.zerocloud.model;

/**
 * What the user has open (SessionState): a group chat, or anything else. model.SessionKey and
 * session.ChatType hold the same constants.
 */
public enum Account {
	other,
	group
}
