package com.example.zerocloud.core.model;

/**
 * FriendFile notice: an active flag and an expiry.
 */
public class FlaggedRecord extends ToggleRecord {
}
