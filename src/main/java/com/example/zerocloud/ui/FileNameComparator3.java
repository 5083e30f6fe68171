/*
 * Comparator that orders File objects by name using a Chinese-locale Collator. Because of the
 * casts, both arguments must be File instances.
 */
package com.example.zerocloud.ui;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class FileNameComparator3 implements Comparator {
    
    final SendLocalFileActivity activity;
    
	FileNameComparator3(SendLocalFileActivity a){
		super();
		activity = a;
	}

	@Override
	public int compare(Object arg0, Object arg1) {	
		return compareNames((File)arg0, (File)arg1);
	}
	
	public int compareNames(File file1, File file2) {
		String name1 = file1.getName();
		String name2 = file2.getName();
		Collator c = Collator.getInstance(Locale.CHINA);
		// Reduces the collator's result to -1, 0 or 1, so callers see only the sign.
		return c.compare( name1, name2 ) < 0 ? -1 : 
			c.compare( name1, name2 ) > 0 ? 1 : 0;
	}
}
