/*
 * Callback that reads a reply body and receives the reply's status code.
 */
package com.example.zerocloud.listener;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.stream.DecryptingInputStream;

public interface ResponseListener {
	void onResponse(DecryptingInputStream in, ResultCode code);
}
