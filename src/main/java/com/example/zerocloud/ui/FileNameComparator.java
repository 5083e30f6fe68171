/*
 * Orders TransferRecords by path with a Collator for Locale.CHINA, so Chinese names sort by that
 * locale's collation rules rather than by char values. The result is folded to -1, 0 or 1. Any
 * element that is not a TransferRecord makes the cast throw ClassCastException.
 */
package com.example.zerocloud.ui;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.example.zerocloud.model.TransferRecord;

class FileNameComparator implements Comparator<Object> {

	final ChoicePathActivity activity;

	FileNameComparator(ChoicePathActivity choicePathActivity) {
		activity = choicePathActivity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((TransferRecord) lhs, (TransferRecord) rhs);
	}

	public int compareByName(TransferRecord lhs, TransferRecord rhs) {
		String a = lhs.getPath();
		String b = rhs.getPath();
		Collator collator = Collator.getInstance(Locale.CHINA);
		if (collator.compare(a, b) < 0) {
			return -1;
		} else if (collator.compare(a, b) > 0) {
			return 1;
		} else {
			return 0;
		}
	}
}
