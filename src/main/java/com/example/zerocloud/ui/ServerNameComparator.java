/*
 * Orders ConnectionConfigs by their host string under Chinese-locale collation and folds the
 * collator's result to -1, 0 or 1. A new Collator is fetched on every call, and compare may run
 * twice for one pair.
 */
package com.example.zerocloud.ui;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.example.zerocloud.cloud.model.ConnectionConfig;

public class ServerNameComparator implements Comparator<Object> {

	final ChoiceServerActivity activity;

	public ServerNameComparator(ChoiceServerActivity choiceServerActivity) {
		activity = choiceServerActivity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((ConnectionConfig) lhs, (ConnectionConfig) rhs);
	}

	public int compareByName(ConnectionConfig lhs, ConnectionConfig rhs) {
		String a = lhs.host;
		String b = rhs.host;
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
