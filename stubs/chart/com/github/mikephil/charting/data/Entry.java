// Stand-in for the chart library (com.github.mikephil.charting): one value of a data set.
package com.github.mikephil.charting.data;

public class Entry {
	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float b() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
