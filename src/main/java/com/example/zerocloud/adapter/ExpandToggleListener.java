/*
 * Toggles the action panel of one row; each instance is built with that row's holder and position.
 * Opening shows checkedPanel, swaps in the checked icon and makes the row the adapter's
 * selectedPosition. Closing reverses both and sets the selection to -1; either way
 * notifyDataSetChanged redraws the list.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.R;
import com.example.zerocloud.fragment.Fragment_list;

class ExpandToggleListener implements View.OnClickListener {
	final FileListAdapter owner;
	final FileItemHolder holder;
	final int position;

	ExpandToggleListener(FileListAdapter adapter, FileItemHolder paramFileItemHolder,
			int paramInt) {
		this.owner = adapter;
		this.holder = paramFileItemHolder;
		this.position = paramInt;
	}

	public void onClick(View paramView) {
		// This reads the selection from before the click: if the last row was selected, the list
		// fragment scrolls to it first.
		if(owner.selectedPosition == owner.items.size()-1){
			Fragment_list.instance.scrollToPosition(owner.selectedPosition);
		}
		if (holder.checkedPanel.getVisibility() == View.GONE) {
			holder.checkedPanel.setVisibility(View.VISIBLE);
			holder.checkIcon.setImageDrawable(owner.context.getResources()
					.getDrawable(R.drawable.fragment_item_cked));
			owner.selectedPosition = position;
			owner.notifyDataSetChanged();
		} else {
			holder.checkIcon.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.fragment_item_ck));
			holder.checkedPanel.setVisibility(View.GONE);
			owner.selectedPosition = -1;
			owner.notifyDataSetChanged();
		}
	}
}
