/*
 * Callback through which ItemStrip passes on the TransferRecord behind a tapped bar.
 */
package com.example.zerocloud.util2;

import com.example.zerocloud.model.TransferRecord;

public interface ItemClickListener {
	
	public void onItemClick(TransferRecord item);
}
