/*
 * Builds crumbs for a BreadcrumbBar on its handler thread: any message other than -1 adds the
 * TransferRecord it carries, then queues -1 30 ms later so the scroll view moves to the right edge
 * of the newest crumb.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.example.zerocloud.model.TransferRecord;

class BreadcrumbHandler extends Handler {

	final BreadcrumbBar owner;

	BreadcrumbHandler(BreadcrumbBar breadcrumbbar) {
		owner = breadcrumbbar;
	}

	public void handleMessage(Message message) {
		if (message.what != -1) {
			owner.addCrumb((TransferRecord) message.obj);
			owner.handler.sendEmptyMessageDelayed(-1, 30L);
		} else {
			owner.scrollView.scrollTo(
					((Button) owner.items.get(owner.items.size() - 1)).getRight(),
					0);
		}
	}
}
