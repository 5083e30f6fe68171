/*
 * Orders ConnectionConfig objects by their host string, using Chinese-locale collation, so it can
 * be passed to a sort. A non-ConnectionConfig argument fails the cast with a ClassCastException.
 */
package com.example.zerocloud.ui;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.example.zerocloud.cloud.model.ConnectionConfig;

public class ChineseNameComparator implements Comparator {
	final BaseActivity activity;

	public ChineseNameComparator(BaseActivity activity) {
		this.activity = activity;
	}

	public int compare(Object object1, Object object2) {
		ConnectionConfig character1 = (ConnectionConfig) object1;
		ConnectionConfig character2 = (ConnectionConfig) object2;
		return compareNames(character1, character2);
	}

	public int compareNames(ConnectionConfig user1, ConnectionConfig user2) {
		String name1 = user1.host;
		String name2 = user2.host;
		// A new collator is obtained on every comparison.
		Collator myCollator = java.text.Collator.getInstance(Locale.CHINA);
		// The collator's result is reduced to exactly -1, 0 or 1.
		if (myCollator.compare(name1, name2) < 0) {
			return -1;
		} else if (myCollator.compare(name1, name2) > 0) {
			return 1;
		} else {
			return 0;
		}
	}
}
