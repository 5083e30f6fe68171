/*
 * Closes newPkgDialog on click without reading or saving the typed name.
 */
package com.example.zerocloud.fragment;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final Fragment_list fragment;
	
	DismissDialogListener(Fragment_list f)
	{
		fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		fragment.newPkgDialog.dismiss();
	}

}
