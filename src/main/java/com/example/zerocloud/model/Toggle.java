/*
 * Labelled on/off flag whose text is fixed at construction while enabled can change; the no-arg
 * form leaves text null and enabled false.
 */
package com.example.zerocloud.model;

public class Toggle {

	String text;
	boolean enabled;

	public Toggle() {
	}

	public Toggle(String name, boolean val) {
		text = name;
		enabled = val;
	}

	public String getText() {
		return this.text;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean val) {
		enabled = val;
	}
}
