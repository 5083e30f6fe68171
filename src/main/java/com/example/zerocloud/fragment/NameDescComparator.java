/*
 * Orders TransferRecords by path, descending, using a Collator for the China locale. The stored
 * fragment plays no part in comparing.
 */
package com.example.zerocloud.fragment;

import java.text.Collator;
import java.util.Comparator;

import com.example.zerocloud.model.TransferRecord;

class NameDescComparator implements Comparator{

	final Fragment_list listFragment ;
	NameDescComparator(Fragment_list listFragment){
		this.listFragment = listFragment;
	}
	
	@Override
	public int compare(Object first, Object another) {
		return compareNameDesc((TransferRecord)first, (TransferRecord)another);
	}
	public int compareNameDesc(TransferRecord file1, TransferRecord file2){
		String path2= file2.getPath();
		String path1=file1.getPath();
		Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
		// path2 and path1 are passed swapped, so if path1 collates before path2 the result is 1
		// and file1 sorts later.
		return  myCollator.compare(path2,path1) < 0 ? -1 : myCollator.compare( path2, path1 ) > 0 ? 1 : 0;
	}
	
}
