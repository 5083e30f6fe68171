// Stand-in for the chart library (com.github.mikephil.charting): PieDataSet under its other name.
package com.github.mikephil.charting.data;

import java.util.List;

public class r extends PieDataSet {
	public r(List<Entry> entries, String label) {
		super(entries, label);
	}
}
