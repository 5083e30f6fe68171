package com.example.zerocloud.view;

/**
 * Told by SwitchView when the finger is lifted; status 0 is off, 1 is on.
 */
public interface SwitchListener {

	void onSwitchChanged(SwitchView view, int status);
}
