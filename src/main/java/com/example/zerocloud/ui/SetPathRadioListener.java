/*
 * Radio listener on the cloud file-path settings screen that maps the checked button to pathMode:
 * 1 for setfilepath_everytime, 2 for setfilepath_defaultpath and 0 for anything else. Only mode 2
 * shows the server grid and the choose-server button. It fills the grid from the server ids stored
 * under the current user's id, or opens ChoiceServerActivity when none are stored.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.adapter.PublicServerChoiceAdapter;

class SetPathRadioListener implements RadioGroup.OnCheckedChangeListener {
    
    final SetCloudFIiePathActivity activity;
    
	SetPathRadioListener(SetCloudFIiePathActivity a){
		super();
		activity = a;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.setfilepath_everytime) {
			activity.pathMode = 1;
			activity.rootLayout.setVisibility(View.GONE);
			activity.chooseServerButton.setVisibility(View.GONE);
		} else if (checkedId == R.id.setfilepath_defaultpath) {
			activity.pathMode = 2;
			activity.rootLayout.setVisibility(View.VISIBLE);
			activity.chooseServerButton.setVisibility(View.VISIBLE);
			try {
				// The stored set is keyed by the user id as a string; for example, id 42 reads key
				// "42".
				if (activity.pathSettings.getStringSet(String.valueOf(activity.session.getUser().id)) != null) {
					try {
						// If loading the servers throws, serverList keeps its previous value and
						// the adapter is still built from it.
						activity.serverList = activity.loadServersByIds(activity.pathSettings.getStringSet(String.valueOf(activity.session.getUser().id)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.pathAdapter = new PublicServerChoiceAdapter(activity, activity.serverList);
					activity.pathGrid.setAdapter(activity.pathAdapter);
				} else {
					// no default path stored yet: let the user pick a server first
					Intent intent = new Intent(activity, ChoiceServerActivity.class);
					intent.putExtra("flag", 1);
					// Request code 4 identifies this pick when the result comes back, and the flag
					// extra 1 reaches ChoiceServerActivity.
					activity.startActivityForResult(intent, 4);
					activity.slideTransition();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.pathMode = 0;
			activity.rootLayout.setVisibility(View.GONE);
			activity.chooseServerButton.setVisibility(View.GONE);
		}
	}
}
