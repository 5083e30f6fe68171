/*
 * Handles FileStrip's messages. what=-1 scrolls to the last bar's right edge, and any other what
 * adds msg.obj as a bar and schedules that scroll 30 ms later.
 */
package com.example.zerocloud.util2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

class FileStripHandler extends Handler {
	final FileStrip owner;

	FileStripHandler(FileStrip owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg){
		if (msg.what == -1) {
			owner.scroller.scrollTo(((View) owner.items.get(owner.items.size() - 1))
					.getRight(), 0);
		} else {
			owner.addFile((File) msg.obj);
			owner.handler.sendEmptyMessageDelayed(-1, 30);
		}
	}
}
