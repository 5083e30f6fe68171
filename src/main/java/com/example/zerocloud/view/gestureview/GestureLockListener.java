package com.example.zerocloud.view.gestureview;

/**
 * Told by GestureLockView when a pattern is finished or the view is reset.
 */
public interface GestureLockListener {

	/** Verify mode: whether the drawn pattern equals the key. */
	void onVerifyResult(boolean correct);

	/** Setting mode: the drawn pattern, one digit 1-9 per node. */
	void onPasswordInput(String psd);

	void onReset();
}
