package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.message.DissolvedRecord;

/**
 * GroupDissolved notice parsed from a GET_SYSTEM_MESSAGE reply.
 */
public class GroupDissolvedMessage extends DissolvedRecord {
}
