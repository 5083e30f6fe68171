package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.message.ExitRecord;

/**
 * UserExitGroup notice parsed from a GET_SYSTEM_MESSAGE reply.
 */
public class UserExitGroupMessage extends ExitRecord {
}
