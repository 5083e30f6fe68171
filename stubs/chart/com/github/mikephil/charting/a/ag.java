// Stand-in for the chart library (com.github.mikephil.charting): the easing option of an animation.
package com.github.mikephil.charting.a;

public enum ag {
	EaseInOutQuad
}
