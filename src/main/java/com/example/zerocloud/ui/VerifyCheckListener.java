/*
 * Maps the three join-verification radio buttons to JoinPermission ordinals 0 to 2, stored in the
 * static selectedVerify. questionLayout is shown only for the second option.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.profile.JoinPermission;

class VerifyCheckListener implements RadioGroup.OnCheckedChangeListener {

	final ChoiceVerifyActivity activity;

	VerifyCheckListener(ChoiceVerifyActivity choiceVerifyActivity) {
		activity = choiceVerifyActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.groupverify_admin:
			ChoiceVerifyActivity.selectedVerify = JoinPermission.fromOrdinal(0);
			// INVISIBLE hides the question fields but keeps their space, so the layout does not
			// shift when the option changes.
			activity.questionLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.groupverify_adminqs:
			ChoiceVerifyActivity.selectedVerify = JoinPermission.fromOrdinal(1);
			activity.questionLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.groupverify_refuse:
			ChoiceVerifyActivity.selectedVerify = JoinPermission.fromOrdinal(2);
			activity.questionLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
