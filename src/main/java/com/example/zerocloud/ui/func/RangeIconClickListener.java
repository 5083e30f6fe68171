package com.example.zerocloud.ui.func;

import android.view.View;

/**
 * The edit-mode icon of a range row reveals that row's delete button.
 */
class RangeIconClickListener implements View.OnClickListener {
	final RangeAdapter adapter;
	final RangeViewHolder holder;

	RangeIconClickListener(RangeAdapter adapter, RangeViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.deleteButton.setVisibility(View.VISIBLE);
	}
}
