/*
 * Opens GroupUserInfoActivity for the tapped member with request code 0, passing the tapped record
 * as "user" and activity.selectedUser as "myself" in the Bundle. The tapped record is also kept in
 * removedUser on the activity, and the row position indexes users with no offset.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.cloud.model.FileMetaRecord;

class GroupUserItemClickListener implements OnItemClickListener{

	final GroupUsersActivity activity;
	
	GroupUserItemClickListener(GroupUsersActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity, GroupUserInfoActivity.class);
		Bundle bundle = new Bundle();
		activity.removedUser = (FileMetaRecord) activity.users.get(arg2);
		bundle.putSerializable("user", activity.removedUser);
		bundle.putSerializable("myself", activity.selectedUser);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
		activity.slideTransition();
	}

}
