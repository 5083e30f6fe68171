/*
 * Callback that a BreadcrumbBar fires with a crumb's record before trimming the crumbs after it.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.model.TransferRecord;

public interface OnCrumbClickListener {
	public void onCrumbClicked(TransferRecord crumb);
}
