package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.model.MiscRecordB;

/**
 * GroupExplainChange notice parsed from a GET_SYSTEM_MESSAGE reply; content is its data.
 */
public class GroupExplainChangeMessage extends MiscRecordB {
}
