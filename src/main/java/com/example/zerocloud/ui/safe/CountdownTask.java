/*
 * Timer tick that posts the activity's countdown value as what 3 and then decrements it, lowering
 * it by one per tick.
 */
package com.example.zerocloud.ui.safe;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final ModifyBindEmailActivity activity;

	CountdownTask(ModifyBindEmailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = activity.countdown--;
		activity.handler.sendMessage(msg);
	}
}
