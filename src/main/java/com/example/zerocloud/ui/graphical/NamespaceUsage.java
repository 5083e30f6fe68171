/*
 * Running size total for one connection. onDataLoaded creates one of these per distinct
 * ConnectionConfig and adds each child quota through addSize.
 */
package com.example.zerocloud.ui.graphical;

import com.example.zerocloud.cloud.model.ConnectionConfig;

public class NamespaceUsage {
	ConnectionConfig namespace;
	public long size = 0L;

	public void setNamespace(ConnectionConfig namespace) {
		this.namespace = namespace;
	}

	public ConnectionConfig getNamespace() {
		return namespace;
	}

	public void addSize(long quota) {
		size += quota;
	}

}
