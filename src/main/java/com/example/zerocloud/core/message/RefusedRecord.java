package com.example.zerocloud.core.message;

import com.example.zerocloud.core.model.MiscRecordF;

/**
 * IntoGroupRefused notice rebuilt from a GPmessage row;
 * cloud.message.IntoGroupRefusedMessage is the same notice parsed from the server.
 */
public class RefusedRecord extends MiscRecordF {
}
