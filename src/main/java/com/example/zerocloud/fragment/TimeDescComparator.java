package com.example.zerocloud.fragment;

import java.util.Comparator;

import com.example.zerocloud.model.TransferRecord;

/**
 * Sorts by date string, newest first. This relies on getDate sorting correctly as plain text.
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
		String date1=file1.getDate();
		String date2= file2.getDate();
		// This is a lexical comparison. "2023-09" compares above "2023-10" only if the digits are
		// not zero-padded.
		return date2.compareTo( date1 );
	}
	
	
	
}
