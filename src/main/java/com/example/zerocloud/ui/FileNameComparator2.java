/*
 * Orders TransferRecord items by path with a Chinese-locale Collator instead of by raw char codes;
 * compare casts both arguments, so any other type throws ClassCastException.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.model.TransferRecord;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class FileNameComparator2 implements Comparator {

	final MoveFileDialog dialog;
	
	FileNameComparator2( MoveFileDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public int compare(Object o1, Object o2) {

		TransferRecord r1 = (TransferRecord) o1;
		TransferRecord r2 = (TransferRecord) o2;

		return compareNames(r1, r2);
	}

	public int compareNames(TransferRecord f1, TransferRecord f2) {

		String str1 = f1.getPath();
		String str2 = f2.getPath();
		// A Collator is fetched on each call, and its result is reduced to -1, 0 or 1, so paths
		// that the collator treats as equal give 0.
		Collator instance = Collator.getInstance(Locale.CHINA);
		if (instance.compare(str1, str2) < 0) {
			return -1;
		} else if (instance.compare(str1, str2) > 0) {
			return 1;
		} else
			return 0;
	}
}
