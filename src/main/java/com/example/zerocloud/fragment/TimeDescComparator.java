/*
 * Casts both objects to TransferRecord and compares their dates through compareTimeDesc. The
 * fragment reference is kept but not used.
 */
package com.example.zerocloud.fragment;

import java.util.Comparator;

import com.example.zerocloud.model.TransferRecord;

/**
 * Sorts by date, newest first.
 */
class TimeDescComparator    implements Comparator {

	final Fragment_list listFragment ;

	TimeDescComparator(Fragment_list listFragment){
		this.listFragment = listFragment;
	}

	@Override
	public int compare(Object first, Object another) {
		return compareTimeDesc((TransferRecord)first, (TransferRecord)another);
	}
	public int compareTimeDesc(TransferRecord file1, TransferRecord file2){
		java.util.Date date1=file1.getDate();
		java.util.Date date2= file2.getDate();
		// The operands are swapped, so a later date1 gives a negative value and comes first. A
		// null date2 throws.
		return date2.compareTo( date1 );
	}
	
	
	
}
