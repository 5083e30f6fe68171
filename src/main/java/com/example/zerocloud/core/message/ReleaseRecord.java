package com.example.zerocloud.core.message;

import com.example.zerocloud.core.model.MiscRecordI;

/**
 * UserReleaseGroup notice rebuilt from a GPmessage row;
 * cloud.message.UserReleaseGroupMessage is the same notice parsed from the server.
 */
public class ReleaseRecord extends MiscRecordI {
}
