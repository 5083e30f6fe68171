// Stand-in for the chart library (com.github.mikephil.charting): the percent value formatter.
package com.github.mikephil.charting.d;

import java.text.DecimalFormat;

public class e {
	private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}
}
