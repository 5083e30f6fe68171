/*
 * Plain mutable holder of a name, a value and a count; nothing is validated, and a new instance
 * holds null, null and 0.
 */
package com.example.zerocloud.model;

public class Attribute {

	private String name;
	private String value;
	private int count;

	public String getName() {
	    return name;
	}

	public void setName(String name) {
	    this.name = name;
	}

	public String getValue() {
	    return value;
	}

	public void setValue(String value) {
	    this.value = value;
	}

	public int getCount() {
	    return count;
	}

	public void setCount(int count) {
	    this.count = count;
	}

}
