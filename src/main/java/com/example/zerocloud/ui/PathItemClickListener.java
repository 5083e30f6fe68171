/*
 * Opens a folder row and ignores records whose isPaused() is true. For any other row it shows the
 * loading dialog and makes the record currentNode. The record's folder then goes to showPath, and
 * the record is pushed onto pathList and passed to bindNode.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.model.TransferRecord;

class PathItemClickListener implements AdapterView.OnItemClickListener {

	final ChoicePathActivity activity;

	PathItemClickListener(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final TransferRecord selected = (TransferRecord) activity.items.get(position);
		if (selected.isPaused()) {
			return;
		}
		activity.loadingDialog.show();
		activity.currentNode = selected;
		activity.scrollPosition = position;
		// If showPath throws, the node is not pushed and bindNode is skipped, although currentNode
		// has already changed.
		try {
			CloudFolder folder = selected.result;
			activity.showPath(folder);
			activity.pathList.add(activity.currentNode);
			activity.bindNode(activity.currentNode);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
