/*
 * Process-wide static list; getItems returns that same list, not a copy.
 */
package com.example.zerocloud.model;

import java.util.ArrayList;
import java.util.List;

public class ItemRegistry {

	public static List items = new ArrayList();

	public static List getItems() {
		return items;
	}

}
