/*
 * Toggles the tapped image's checkbox and copies the new checked state into the matching Toggle in
 * imageItems, which ImageSendListener later reads when collecting the selection.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.example.zerocloud.adapter.ImageViewHolder;
import com.example.zerocloud.model.Toggle;

class ImageItemClickListener implements OnItemClickListener{
	final GroupUploadImageShow activity;

	ImageItemClickListener(GroupUploadImageShow activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 切换点击项的checkbox状态，并同步到对应的列表项
		ImageViewHolder holder = (ImageViewHolder) view.getTag();
		// The state is written again after this try, so the item still gets it if the first
		// setEnabled throws; getTag must return the row's ImageViewHolder.
		try {
			holder.checkBox.toggle();
			((Toggle) activity.imageItems.get(position)).setEnabled(holder.checkBox.isChecked());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (holder.checkBox.isChecked()==true) {
			((Toggle) activity.imageItems.get(position)).setEnabled(true);
		} else {
			((Toggle) activity.imageItems.get(position)).setEnabled(false);
		}
	}
}
