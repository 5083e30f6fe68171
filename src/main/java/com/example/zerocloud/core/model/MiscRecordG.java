package com.example.zerocloud.core.model;

/**
 * UserExitGroup notice; only the common fields.
 */
public class MiscRecordG extends BaseRecord {
}
