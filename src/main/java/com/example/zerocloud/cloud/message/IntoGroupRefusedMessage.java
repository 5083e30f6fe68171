package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.message.RefusedRecord;

/**
 * IntoGroupRefused notice parsed from a GET_SYSTEM_MESSAGE reply.
 */
public class IntoGroupRefusedMessage extends RefusedRecord {
}
