/*
 * Keeps the register screen's send button in step with the agreement checkbox: checking records
 * agreement on the activity, turns the button blue and enables it, while unchecking turns it grey
 * and disables it.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.example.zerocloud.R;

class AgreementCheckListener implements OnCheckedChangeListener
{
	final RegisterActivity activity;

	AgreementCheckListener(final RegisterActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The annotation silences the lint check on setBackground, which needs API level 16.
	 */
	@SuppressLint("NewApi")
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			activity.agreed = isChecked;
			activity.sendButton.setBackground(activity.getResources().getDrawable(R.drawable.rbutton_blue));
			activity.sendButton.setEnabled(true);
		}
		else
		{
			activity.agreed = isChecked;
			activity.sendButton.setBackground(activity.getResources().getDrawable(R.drawable.rbutton_grey));
			activity.sendButton.setEnabled(false);
		}
	}
}
