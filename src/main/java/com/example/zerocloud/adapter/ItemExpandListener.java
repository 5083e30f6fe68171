/*
 * Opens or closes the delete panel of one CompletedFileAdapter row and records which position, if
 * any, is open.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.R;

class ItemExpandListener implements View.OnClickListener {
	final CompletedFileAdapter adapter;
	final FileViewHolder3 holder;
	final int position;

	ItemExpandListener(CompletedFileAdapter adapter, FileViewHolder3 holder, int position) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	public void onClick(View v) {
		// The current visibility decides the action. A closed panel opens and sets
		// selectedPosition to this row, and the redraw then closes any other open row. An open
		// panel closes and sets selectedPosition back to -1.
		if(holder.deleteLayout.getVisibility() == View.GONE) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.deleteIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.fragment_item_cked));
			adapter.selectedPosition = position;
			adapter.notifyDataSetChanged();
		}else {
			holder.deleteIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.fragment_item_ck));
			holder.deleteLayout.setVisibility(View.GONE);
			adapter.selectedPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}
}
