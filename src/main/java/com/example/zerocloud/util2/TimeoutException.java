/*
 * Unchecked, so TimeoutWatchdog can throw it from run without declaring it.
 */
package com.example.zerocloud.util2;

public class TimeoutException extends RuntimeException {

	public TimeoutException(String msg) {
		super(msg);
	}

}
