package com.example.zerocloud.fragment;

import java.util.Comparator;

import com.example.zerocloud.model.TransferRecord;

/**
 * Sorts by date string, oldest first, using plain string order.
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
		String date1=file1.getDate();
		String date2= file2.getDate();
		// A null date throws a NullPointerException and aborts the sort.
		return date1.compareTo( date2 );
	}
	
	
	
}
