package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.model.BaseRecord;

/**
 * GroupNoticeChange notice parsed from a GET_SYSTEM_MESSAGE reply; content is its data.
 */
public class GroupNoticeChangeMessage extends BaseRecord {
}
