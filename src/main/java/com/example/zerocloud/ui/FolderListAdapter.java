/*
 * Feeds a list of TransferRecord items to a list view in MoveFileDialog. Each row is inflated from
 * item3 once, and its icon and title views are cached in a FolderViewHolder stored as the row's
 * tag, so recycled rows reuse that holder instead of looking the views up again. Every row shows
 * the same folder icon, with the record's path as its title.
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

import java.util.List;

@SuppressLint("DefaultLocale")
class FolderListAdapter extends BaseAdapter {

	final MoveFileDialog dialog;
	List items;
	FolderViewHolder holder;

	public FolderListAdapter( MoveFileDialog dialog, List items) {
		
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(dialog, R.layout.item3, null);

			holder = new FolderViewHolder(dialog);
			holder.icon = (ImageView) view.findViewById(R.id.item3_iv);
			holder.title = (TextView) view.findViewById(R.id.item3_tv);

			view.setTag(holder);
		} else
			holder = (FolderViewHolder) view.getTag();

		TransferRecord record = (TransferRecord) items.get(position);
		holder.icon.setImageResource(R.drawable.folder);
		holder.title.setText(record.getPath());

		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift whenever items are inserted or removed.
		return position;
	}
}
