/*
 * View references for one group message row, stored in the row view's tag by
 * GroupMessageAdapter.getView, together with the adapter passed at construction.
 */
package com.example.zerocloud.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.view.CircleImageView;

class GroupMessageHolder {
	LinearLayout itemLayout;
	ImageView stateIcon;
	TextView nameText;
	TextView timeText;
	CircleImageView headView;
	TextView reasonText;
	Button deleteButton;
	final GroupMessageAdapter owner;

	GroupMessageHolder(GroupMessageAdapter paramUserFeedbackAdapter) {
		owner = paramUserFeedbackAdapter;
	}
}
