/*
 * Handles ItemStrip's messages. what=-1 scrolls to the last bar's right edge, and any other what
 * adds msg.obj as a record bar and schedules that scroll 30 ms later.
 */
package com.example.zerocloud.util2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.zerocloud.model.TransferRecord;

class ItemStripHandler extends Handler {
	final ItemStrip owner;

	ItemStripHandler(ItemStrip owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg){
		if (msg.what == -1) {
			owner.scroller.scrollTo(((View) owner.items.get(owner.items.size() - 1))
					.getRight(), 0);
		} else {
			owner.addItem((TransferRecord) msg.obj);
			owner.handler.sendEmptyMessageDelayed(-1, 30);
		}
	}
}
