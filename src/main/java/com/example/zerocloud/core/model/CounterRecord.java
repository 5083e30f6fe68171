package com.example.zerocloud.core.model;

/**
 * DeleteFriends notice; only the common fields.
 */
public class CounterRecord extends BaseRecord {
}
