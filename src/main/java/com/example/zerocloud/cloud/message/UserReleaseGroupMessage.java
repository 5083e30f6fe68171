package com.example.zerocloud.cloud.message;

import com.example.zerocloud.core.message.ReleaseRecord;

/**
 * UserReleaseGroup notice parsed from a GET_SYSTEM_MESSAGE reply.
 */
public class UserReleaseGroupMessage extends ReleaseRecord {
}
