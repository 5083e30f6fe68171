/*
 * Maps the six group-type radio buttons to FriendTag values by ordinal, friend through game as 0
 * to 5. The choice is written to ChoiceTypeActivity's static selectedType, which is not tied to
 * any one activity instance.
 */
package com.example.zerocloud.ui;

import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.profile.FriendTag;

class GroupTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final ChoiceTypeActivity activity;

	GroupTypeCheckListener(ChoiceTypeActivity choiceTypeActivity) {
		activity = choiceTypeActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.grouptype_friend:
			ChoiceTypeActivity.selectedType = FriendTag.fromOrdinal(0);
			break;
		case R.id.grouptype_student:
			ChoiceTypeActivity.selectedType = FriendTag.fromOrdinal(1);
			break;
		case R.id.grouptype_work:
			ChoiceTypeActivity.selectedType = FriendTag.fromOrdinal(2);
			break;
		case R.id.grouptype_hobby:
			ChoiceTypeActivity.selectedType = FriendTag.fromOrdinal(3);
			break;
		case R.id.grouptype_life:
			ChoiceTypeActivity.selectedType = FriendTag.fromOrdinal(4);
			break;
		case R.id.grouptype_game:
			ChoiceTypeActivity.selectedType = FriendTag.fromOrdinal(5);
			break;
		// An unknown id leaves the previous selection unchanged.
		default:
			break;
		}
	}
}
