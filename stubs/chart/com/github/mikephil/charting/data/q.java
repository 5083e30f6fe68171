// Stand-in for the chart library (com.github.mikephil.charting): PieData under its other name.
package com.github.mikephil.charting.data;

import java.util.List;

public class q extends PieData {
	public q(List<String> xVals, PieDataSet dataSet) {
		super(xVals, dataSet);
	}
}
