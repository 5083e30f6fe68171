/*
 * Opens the chat screen for a tapped group row, but only when the row's storage type equals
 * JoinMode.mCustom; rows of any other type do nothing. The tapped item is kept in the fragment's
 * editedGroup field before the check, so it is recorded even when no screen opens.
 */
package com.example.zerocloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.ExtendedFileItem;
import com.example.zerocloud.profile.JoinMode;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ChatActivity;

class GroupItemClickListener implements AdapterView.OnItemClickListener
{
	final Fragment_group fragment;
	
	GroupItemClickListener(Fragment_group fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Subtracting one skips the header row at index 0. A tap on the header itself would map to
		// index -1.
		fragment.editedGroup = (ExtendedFileItem) fragment.groupList.get(position - 1);
		if (fragment.editedGroup.getStorageType() == JoinMode.mCustom)
		{
			Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);// 直接进入群聊天室
			Bundle bundle = new Bundle();
			// The group is passed as a Serializable under the key "groupE". The chat is started
			// for a result, with RESULT_FIRST_USER as the request code.
			bundle.putSerializable("groupE", fragment.editedGroup);
			intent.putExtras(bundle);
			fragment.getActivity().startActivityForResult(intent, fragment.getActivity().RESULT_FIRST_USER);
			// Resets the unread count for this group to 0 after the chat is opened, then the list
			// is redrawn.
			fragment.groupDao.setGroupUnreadCount(fragment.editedGroup.size, 0);
			BaseActivity.instance.slideTransition();
			fragment.notifyDataChanged();
		}
	}
	
}
