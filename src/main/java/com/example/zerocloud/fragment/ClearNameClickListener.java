/*
 * Clicking resets the fragment's newPkgEdit text to empty; nothing else in the dialog changes.
 */
package com.example.zerocloud.fragment;

import android.view.View;

/**
 * 清除对话框上的FolderEdit
 */
class ClearNameClickListener implements View.OnClickListener
{
	final Fragment_list fragment;
	
	ClearNameClickListener(Fragment_list f)
	{
		fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		fragment.newPkgEdit.setText("");
	}

}
