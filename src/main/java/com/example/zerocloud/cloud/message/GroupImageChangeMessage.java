package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.model.BaseRecord;

/**
 * GroupImageChange notice parsed from a GET_SYSTEM_MESSAGE reply; content is its data.
 */
public class GroupImageChangeMessage extends BaseRecord {
}
