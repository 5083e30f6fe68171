/*
 * Removes one range from a RangeAdapter's list when its delete button is tapped, hiding that
 * button first and then telling the adapter to redraw.
 */
package com.example.zerocloud.ui.func;

import android.view.View;

import com.example.zerocloud.cloud.model.Range;

class DeleteItemClickListener implements View.OnClickListener {
	final RangeAdapter adapter;
	final RangeViewHolder holder;
	final Range range;
	
	//删除按钮点击事件：点击后删除对应区间
	DeleteItemClickListener(RangeAdapter adapter, RangeViewHolder holder, Range range) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.range = range;
	}

	@Override
	public void onClick(View v) {
		holder.deleteButton.setVisibility(View.GONE);
		try {
			adapter.items.remove(range);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called even if removal threw, so the list still redraws.
		adapter.notifyDataSetChanged();
	}

}
