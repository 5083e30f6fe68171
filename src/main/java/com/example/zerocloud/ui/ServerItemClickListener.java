/*
 * Toggles selection of a public server. A config whose isSecure() is false opens
 * AuthenticationActivity with request code 0 instead. Otherwise a selected config is deselected,
 * and an unselected one is added only when fewer than two are selected and its getMaxRetries() is
 * not zero. Each refusal shows a toast, and the verbose flag serves as the selected mark.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.util2.ToastUtil;

class ServerItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceServerActivity activity;

	ServerItemClickListener(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConnectionConfig config = (ConnectionConfig) activity.publicServers.get(position);
		if (!config.isSecure()) {
			Intent i = new Intent(activity, AuthenticationActivity.class);
			activity.startActivityForResult(i, 0);
			activity.slideTransition();
		} else {
			if (config.isVerbose()) {
				config.setVerbose(false);
				// selectedServers is static and shared with the private list, so one pick from
				// each list already reaches the limit of two.
				ChoiceServerActivity.selectedServers.remove(config);
			} else {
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
		activity.publicAdapter.notifyDataSetChanged();
	}
}
