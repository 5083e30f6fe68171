/*
 * Handles a breadcrumb tap by refreshing the list for that record and then making it currentNode.
 * refreshList therefore runs while currentNode still holds the previous node.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.model.TransferRecord;

class PathSelectListener implements OnCrumbClickListener {

	final ChoicePathActivity activity;

	PathSelectListener(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public void onCrumbClicked(TransferRecord transferRecord) {
		activity.refreshList(transferRecord);
		activity.currentNode = transferRecord;
	}
}
