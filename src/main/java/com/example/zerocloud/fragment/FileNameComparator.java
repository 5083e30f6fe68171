/*
 * Orders File objects by their names using a Collator for Locale.CHINA, so names sort by that
 * locale's collation and not by raw character codes. Passing anything other than a File throws
 * ClassCastException.
 */
package com.example.zerocloud.fragment;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class FileNameComparator implements Comparator
{
	final Fragment_upload fragment;

	FileNameComparator(Fragment_upload fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public int compare(Object f1, Object f2)
	{
		return compareFiles((File) f1, (File) f2);
	}

	public int compareFiles(File file1, File file2)
	{
		String filename1 = file1.getName();
		String filename2 = file2.getName();
		Collator collator = Collator.getInstance(Locale.CHINA);
		// The collator's result is narrowed to -1, 0 or 1. For example, a raw result of 5 becomes
		// 1.
		return collator.compare(filename1, filename2) < 0 ? -1
				: collator.compare(filename1, filename2) > 0 ? 1 : 0;
	}
}
