/*
 * Feeds ChoicePathActivity's items, each a TransferRecord, into item3 rows that show an icon and
 * the record's path. Rows are recycled through a ViewHolder kept in the view's tag. A record whose
 * isPaused() is false gets the folder icon; the others get an icon chosen from the path's
 * extension.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.model.TransferRecord;

@SuppressLint("DefaultLocale")
class FileListAdapter extends BaseAdapter {

	final ChoicePathActivity activity;
	/**
	 * Holds the row most recently bound; only getView reads or writes it.
	 */
	ViewHolder holder;

	FileListAdapter(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item3, null);
			holder = new ViewHolder(activity);
			holder.img = (ImageView) convertView.findViewById(R.id.item3_iv);
			holder.title = (TextView) convertView.findViewById(R.id.item3_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TransferRecord record = (TransferRecord) activity.items.get(position);
		// Example: the path "a/report.PDF" lowercases to the extension "pdf". If "pdf" is one of
		// storageRoots, the drawable file_pdf is looked up. A path with no dot gets file_default.
		if (!record.isPaused()) {
			holder.img.setImageResource(R.drawable.folder);
		} else {
			String path = record.getPath();
			int seperator = path.lastIndexOf(".");
			if (seperator != -1) {
				String extName = path.substring(seperator + 1).toLowerCase();
				for (int i = 0; i < activity.storageRoots.length; i++) {
					if (extName.equals(activity.storageRoots[i])) {
						try {
							// The drawable is file_<extension>; getIdentifier returns 0 when no such
							// drawable exists.
							int resId = activity.getResources()
									.getIdentifier("file_" + extName, "drawable",
											activity.getPackageName());
							holder.img.setImageResource(resId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				holder.img.setImageResource(R.drawable.file_default);
			}
		}
		holder.title.setText(record.getPath());
		return convertView;
	}
}
