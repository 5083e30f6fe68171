/*
 * Applies the same selection rules to privateServers. A config with isSecure() false opens
 * AuthenticationActivity, and a picked one is dropped from selectedServers. A new pick needs fewer
 * than two existing picks and a non-zero getMaxRetries(). The adapter redraw at the end shows the
 * changed isVerbose flags.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.util2.ToastUtil;

class ServerListClickListener implements AdapterView.OnItemClickListener {

	final ChoiceServerActivity activity;

	ServerListClickListener(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConnectionConfig config = (ConnectionConfig) activity.privateServers.get(position);
		if (!config.isSecure()) {
			Intent i = new Intent(activity, AuthenticationActivity.class);
			activity.startActivityForResult(i, 0);
			activity.slideTransition();
		} else {
			if (config.isVerbose()) {
				config.setVerbose(false);
				ChoiceServerActivity.selectedServers.remove(config);
			} else {
				// Example: with one public and one private server already picked, the size is 2,
				// so the click falls through to the two-cloud limit toast.
				if (ChoiceServerActivity.selectedServers.size() < 2) {
					if (config.getMaxRetries() == 0) {
						ToastUtil
								.show(activity,
										"该云服务系统当前不可用");
					} else {
						config.setVerbose(true);
						ChoiceServerActivity.selectedServers.add(config);
					}
				} else {
					ToastUtil.show(activity, "免费用户只能选择两朵云");
				}
			}
		}
		activity.privateAdapter.notifyDataSetChanged();
	}
}
