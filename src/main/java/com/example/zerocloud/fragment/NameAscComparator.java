/*
 * Orders TransferRecords by path, ascending, using a Collator for the China locale. The stored
 * fragment plays no part in comparing.
 */
package com.example.zerocloud.fragment;

import java.text.Collator;
import java.util.Comparator;

import com.example.zerocloud.model.TransferRecord;

class NameAscComparator implements Comparator{
	
	final Fragment_list listFragment ;
	NameAscComparator(Fragment_list listFragment){
		this.listFragment = listFragment;
	}

	@Override
	public int compare(Object first, Object another) {
		return compareNameAsc((TransferRecord)first, (TransferRecord)another);
	}
	public int compareNameAsc(TransferRecord file1, TransferRecord file2){
		String path1=file1.getPath();
		String path2= file2.getPath();
		// A new Collator is fetched on each comparison, and its result is clamped, so any positive
		// value returns 1 and any negative value returns -1.
		Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
		return  myCollator.compare(path1,path2) < 0 ? -1 : myCollator.compare( path1, path2 ) > 0 ? 1 : 0;
	}
	
}
