/*
 * Click listener that closes the GraphicalActivity it was built with; used by that screen's back
 * button.
 */
package com.example.zerocloud.ui.graphical;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final GraphicalActivity activity;

	FinishClickListener(GraphicalActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
