/*
 * Callback that writes a request body into the stream sendCommand supplies.
 */
package com.example.zerocloud.listener;

import com.example.zerocloud.stream.EncryptingOutputStream;

public interface MessageListener {
	void onMessage(EncryptingOutputStream out);
}
