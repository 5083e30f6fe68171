/*
 * Timer task that calls toggleSoftInput through the system InputMethodManager, so it flips the
 * keyboard's current state rather than only showing it.
 */
package com.example.zerocloud.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

	final Context context;
	
	ShowKeyboardTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, 
	                    InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
