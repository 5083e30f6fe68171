package com.example.zerocloud.task;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.crypto.AesCipher;

/**
 * A result code together with what the call produced: the group key for
 * AccountManager.decrypt(transport, data, length).
 */
public class OperationResult {
	public ResultCode errorCode;
	public AesCipher transport;
}
