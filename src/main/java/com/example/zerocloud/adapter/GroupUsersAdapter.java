/*
 * List adapter for a group's members, with one row layout per member role. getItemViewType returns
 * the role's ordinal, and getView inflates the matching layout and caches its views in a
 * ContactViewHolder. The row at selectedPosition hides its top section, and every other row shows
 * it.
 */
package com.example.zerocloud.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.ui.GroupUsersActivity;
import com.example.zerocloud.util2.ImageLoaderThread;
import com.example.zerocloud.view.CircleImageView;

import java.util.List;

public class GroupUsersAdapter extends BaseAdapter {

	/**
	 * The row whose top section is hidden. -1 selects no row, and this class only reads the value.
	 */
	int selectedPosition = -1;
	GroupUsersActivity activity;
	List users;

	public GroupUsersAdapter(GroupUsersActivity activity, List users) {
		super();
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Three view types, matching ordinals 0, 1 and 2 as handled in getView. BaseAdapter requires
	 * every value from getItemViewType to stay below this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * The list reuses a view only for rows of the same type, so a convertView passed to getView
	 * already has the layout that matches its role.
	 */
	public int getItemViewType(int position) {
		FileMetaRecord user = (FileMetaRecord) this.users.get(position);
		return user.getBlock().ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			// Ordinal 0 uses groupusers_item2, 1 uses groupusers_item1 and 2 uses groupusers_item.
			// Each case fills the same holder fields from its own view ids.
			switch (type) {
			case 0:
				convertView = View.inflate(activity,
						R.layout.groupusers_item2, null);
				holder.avatarImage = (CircleImageView) convertView
						.findViewById(R.id.groupusers_head2);
				holder.layoutTop = (LinearLayout) convertView
						.findViewById(R.id.groupusers_item_lltv2);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.groupusers_name2);
				holder.layoutBottom = (LinearLayout) convertView
						.findViewById(R.id.groupusers_item_llet2);
				holder.editText = (EditText) convertView
						.findViewById(R.id.groupusers_edit2);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.groupusers_save2);
				break;
			case 1:
				convertView = View.inflate(activity,
						R.layout.groupusers_item1, null);
				holder.avatarImage = (CircleImageView) convertView
						.findViewById(R.id.groupusers_head1);
				holder.layoutTop = (LinearLayout) convertView
						.findViewById(R.id.groupusers_item_lltv1);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.groupusers_name1);
				holder.layoutBottom = (LinearLayout) convertView
						.findViewById(R.id.groupusers_item_llet1);
				holder.editText = (EditText) convertView
						.findViewById(R.id.groupusers_edit1);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.groupusers_save1);
				break;
			case 2:
				convertView = View.inflate(activity,
						R.layout.groupusers_item, null);
				holder.avatarImage = (CircleImageView) convertView
						.findViewById(R.id.groupusers_head);
				holder.layoutTop = (LinearLayout) convertView
						.findViewById(R.id.groupusers_item_lltv);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.groupusers_name);
				holder.layoutBottom = (LinearLayout) convertView
						.findViewById(R.id.groupusers_item_llet);
				holder.editText = (EditText) convertView
						.findViewById(R.id.groupusers_edit);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.groupusers_save);
			}

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// Both branches set the visibility, so a recycled view never keeps the hidden state of its
		// earlier row.
		if (this.selectedPosition == position) {
			holder.layoutTop.setVisibility(View.GONE);
		} else {
			holder.layoutTop.setVisibility(View.VISIBLE);
		}
		// The avatar comes from ImageLoaderThread's bitmap cache, keyed by ownerId. A miss shows
		// default_head.
		Bitmap bmp = (Bitmap) ImageLoaderThread.bitmapCache
				.get(((FileMetaRecord) users.get(position)).ownerId);
		if (bmp != null) {
			holder.avatarImage.setImageBitmap(bmp);
		} else {
			holder.avatarImage.setImageResource(R.drawable.default_head);
		}

		// The name text and the edit field both start with the member's token.
		holder.nameText.setText(((FileMetaRecord) users.get(position)).getToken());
		holder.editText.setText(((FileMetaRecord) users.get(position)).getToken());

		return convertView;
	}
}
