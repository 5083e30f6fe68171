package com.example.zerocloud.core.model;

/**
 * GroupDissolved notice; only the common fields.
 */
public class MiscRecordA extends BaseRecord {
}
