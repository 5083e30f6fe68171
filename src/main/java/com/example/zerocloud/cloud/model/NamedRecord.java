package com.example.zerocloud.cloud.model;

/**
 * A region found by name: id, name, how its users verify, and the host it converts to.
 */
public class NamedRecord {
	public long id;
	public String name;
	public AuthType authType;
	public String convertHost;

	public NamedRecord(long id, String name, AuthType authType, String convertHost) {
		this.id = id;
		this.name = name;
		this.authType = authType;
		this.convertHost = convertHost;
	}

	public String getName() {
		return name;
	}
}
