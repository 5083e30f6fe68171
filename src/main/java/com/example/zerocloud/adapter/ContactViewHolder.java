/*
 * Groups one row's time and name text, avatar, edit field and top and bottom layouts in public
 * fields. It also keeps the GroupUsersAdapter it was built with.
 */
package com.example.zerocloud.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.view.CircleImageView;

class ContactViewHolder {
    final GroupUsersAdapter adapter;

    ContactViewHolder(GroupUsersAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView timeText;
    public TextView nameText;
    public CircleImageView avatarImage;
    public LinearLayout layoutTop;
    public EditText editText;
    public LinearLayout layoutBottom;
}
