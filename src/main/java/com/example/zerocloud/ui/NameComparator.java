/*
 * Orders TransferRecord objects by path with a collator for the China locale, so Chinese text
 * sorts by that locale's rules rather than by char values.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.model.TransferRecord;

import java.text.Collator;
import java.util.Comparator;

class NameComparator implements Comparator
{
	final SearchActivity activity;
	
	NameComparator(final SearchActivity activity)
	{
		this.activity = activity;
	}
	
	public int compare(Object o1, Object o2)
	{
		return compareByName((TransferRecord) o1, (TransferRecord) o2);
	}
	
	public int compareByName(TransferRecord d1, TransferRecord d2)
	{
		String n1 = d1.getPath();
		String n2 = d2.getPath();
		Collator cmp = Collator.getInstance(java.util.Locale.CHINA);
		// Reduces the collator result to -1, 0 or 1.
		return cmp.compare(n1, n2) < 0 ? -1 : cmp.compare(n1, n2) > 0 ? 1 : 0;
	}
}
