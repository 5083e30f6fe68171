package com.example.zerocloud.core.model;

/**
 * IntoGroupRefused notice; only the common fields.
 */
public class MiscRecordF extends BaseRecord {
}
