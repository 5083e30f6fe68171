/*
 * Closes the fragment's expired dialog and then logs out, so the dialog is gone before logout
 * runs.
 */
package com.example.zerocloud.fragment;

import android.view.View;

class FragmentDismissListener implements View.OnClickListener{
	final BaseFragment fragment ;
	FragmentDismissListener(BaseFragment fragment){
		this.fragment = fragment; 
	}
	
	@Override
	public void onClick(View v) {
		fragment.expiredDialog.dismiss();
		fragment.logout();
		
	}
	
}
