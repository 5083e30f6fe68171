package com.example.zerocloud.core.model;

/**
 * UserReleaseGroup notice; only the common fields.
 */
public class MiscRecordI extends BaseRecord {
}
