/*
 * Comparator that orders TransferRecords by their path strings using a Chinese-locale Collator,
 * with the result reduced to -1, 0 or 1. Both arguments must be TransferRecords, or the casts
 * throw ClassCastException.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.model.TransferRecord;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class YunNameComparator implements Comparator {
	
    final SendYunFileActivity activity;
    
	YunNameComparator(SendYunFileActivity a){
		super();
		activity = a;
	}

	@Override
	public int compare(Object arg0, Object arg1) {	
		return compareNames((TransferRecord)arg0, (TransferRecord)arg1);
	}
	
	public int compareNames(TransferRecord r1,TransferRecord r2) {
		// The path is the sort key, and it is the same string the adapter shows as the row name.
		String name1 = r1.getPath();
		String name2 = r2.getPath();
		Collator c = Collator.getInstance(Locale.CHINA);
		return c.compare( name1, name2 ) < 0 ? -1 : 
			c.compare( name1, name2 ) > 0 ? 1 : 0;
	}	
}
