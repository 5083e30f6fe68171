/*
 * Handles one row's download button. An item already downloaded opens its local file, and any
 * other item is queued under the adapter's group for the download loop.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.cloud.model.ShareLink;
import com.example.zerocloud.model.AppState;
import com.example.zerocloud.util2.FileOpener;

import java.io.File;
import java.util.List;

class DownloadClickListener2 implements View.OnClickListener {
	final GroupShareViewHolder holder;

	final GroupShareAdapter adapter;

	final int position;

	DownloadClickListener2(GroupShareAdapter adapter1, int i,
			GroupShareViewHolder view) {
		super();

		adapter = adapter1;

		position = i;

		holder = view;

	}

	public void onClick(View paramView) {

		// Status 1 marks an item as downloaded. Its file is looked up at downloadDir plus
		// shareCode and is opened only if it exists.
		if (((ShareLink) adapter.items.get(position)).getStatus() == 1) {
			String file = adapter.downloadDir
					+ ((ShareLink) adapter.items.get(position)).shareCode;
			File yuan = new File(file);
			if (yuan.exists()) {
				FileOpener.open(adapter.context, yuan);
			}
		} else {

			((ShareLink) adapter.items.get(position)).sequence = 0;
			((List) AppState.fileById.get(adapter.groupId))
					.add(adapter.items.get(position));
			// The disabled button stops the item from being queued twice. getView enables it again
			// once the item's sequence becomes -1, when it is finished or dropped.
			holder.downloadButton.setEnabled(false);
			
			if (adapter.speedTimer == null) {
				adapter.startSpeedTimer();
			}
		}
	}
}
