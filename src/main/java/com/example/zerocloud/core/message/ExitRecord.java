package com.example.zerocloud.core.message;

import com.example.zerocloud.core.model.MiscRecordG;

/**
 * UserExitGroup notice rebuilt from a GPmessage row;
 * cloud.message.UserExitGroupMessage is the same notice parsed from the server.
 */
public class ExitRecord extends MiscRecordG {
}
