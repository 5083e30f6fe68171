package com.example.zerocloud.core.model;

import java.util.List;

/**
 * FriendsMessage notice: an enabled flag and the attached items (cloud.model.TransferState).
 */
public class ItemListRecord extends BaseRecord {
	private boolean enabled;
	private List items;

	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public List getItems() { return items; }
	public void setItems(List items) { this.items = items; }
}
