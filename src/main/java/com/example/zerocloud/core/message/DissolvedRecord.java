package com.example.zerocloud.core.message;

import com.example.zerocloud.core.model.MiscRecordA;

/**
 * GroupDissolved notice rebuilt from a GPmessage row;
 * cloud.message.GroupDissolvedMessage is the same notice parsed from the server.
 */
public class DissolvedRecord extends MiscRecordA {
}
