/*
 * Casts both objects to TransferRecord and compares their dates through compareTimeAsc. The
 * fragment reference is kept but not used.
 */
package com.example.zerocloud.fragment;

import java.util.Comparator;

import com.example.zerocloud.model.TransferRecord;

/**
 * Sorts by date, oldest first.
 */
class TimeAscComparator implements Comparator{

	final Fragment_list listFragment ;

	TimeAscComparator(Fragment_list listFragment){
		this.listFragment = listFragment;
	}

	@Override
	public int compare(Object first, Object another) {
		return compareTimeAsc((TransferRecord)first, (TransferRecord)another);
	}
	public int compareTimeAsc(TransferRecord file1, TransferRecord file2){
		java.util.Date date1=file1.getDate();
		java.util.Date date2= file2.getDate();
		// Date.compareTo gives a negative value when date1 is earlier. A null date1 throws
		// NullPointerException.
		return date1.compareTo( date2 );
	}
	
	
	
}
