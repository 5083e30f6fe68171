// Stand-in for the chart library (com.github.mikephil.charting): a highlighted entry, by x index.
package com.github.mikephil.charting.e;

public class d {
	public final int xIndex;

	public d(int xIndex) {
		this.xIndex = xIndex;
	}
}
