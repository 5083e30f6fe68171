package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.model.MiscRecordD;

/**
 * GroupNameChange notice parsed from a GET_SYSTEM_MESSAGE reply; content is its data.
 */
public class GroupNameChangeMessage extends MiscRecordD {
}
