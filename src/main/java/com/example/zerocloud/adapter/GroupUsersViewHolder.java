/*
 * Holds the avatar and name views of one group-user row, kept as the row view's tag.
 */
package com.example.zerocloud.adapter;

import android.widget.TextView;

import com.example.zerocloud.view.CircleImageView;

class GroupUsersViewHolder {
	final GroupUsersAdapter2 adapter;
	public CircleImageView avatarView;
	public TextView nameView;

	GroupUsersViewHolder(GroupUsersAdapter2 adapter) {
		this.adapter = adapter;
	}
}
