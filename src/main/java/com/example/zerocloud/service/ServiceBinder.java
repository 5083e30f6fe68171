package com.example.zerocloud.service;

import android.os.Binder;

/**
 * Hands the bound MyService to its client.
 */
public class ServiceBinder extends Binder {
	final MyService service;

	ServiceBinder(MyService service) {
		this.service = service;
	}

	public MyService getService() {
		return service;
	}
}
