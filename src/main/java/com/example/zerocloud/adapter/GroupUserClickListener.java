/*
 * Opens the profile screen for the member linked to a chat row. It looks up a FileMetaRecord by
 * the row's revision through the ChatAdapter. If one is found, it starts GroupUserInfoActivity
 * with that record under "user" and the current member under "myself"; a null lookup does nothing.
 */
package com.example.zerocloud.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.zerocloud.cloud.model.FileDetail;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.ui.ChatActivity;
import com.example.zerocloud.ui.GroupUserInfoActivity;

class GroupUserClickListener
		implements View.OnClickListener {
	/**
	 * Row index fixed when the listener is created.
	 */
	private int position;

	final ChatAdapter adapter;
	GroupUserClickListener(ChatAdapter paramChatAdapter, int paramInt) {
		this.adapter = paramChatAdapter;
		this.position = paramInt;
	}

	public void onClick(View paramView) {
		FileMetaRecord fileMetaRecord = adapter.findItemById(((FileDetail) adapter.items.get(position)).getRevision());
		if (fileMetaRecord != null) {
			Intent intent = new Intent(adapter.context, GroupUserInfoActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("user", fileMetaRecord);
			localBundle.putSerializable("myself", ChatActivity.instance.getCurrentMember());
			intent.putExtras(localBundle);
			adapter.context.startActivity(intent);
		}
	}
}
