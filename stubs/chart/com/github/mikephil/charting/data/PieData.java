// Stand-in for the chart library (com.github.mikephil.charting): a pie data set with its x labels and value text style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.d.e;

import java.util.ArrayList;
import java.util.List;

public class PieData {
	private final List<String> xVals;
	private final PieDataSet dataSet;
	private e formatter;
	private float valueTextSize = 13f;
	private int valueTextColor = 0xff000000;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSet = dataSet;
	}

	public void a(e formatter) {
		this.formatter = formatter;
	}

	public void a(float size) {
		valueTextSize = size;
	}

	public void b(int color) {
		valueTextColor = color;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	public e getFormatter() {
		return formatter;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
