/*
 * Checks the name typed in the new-folder dialog: an empty or already present name shows a toast
 * and leaves the dialog open; otherwise the dialog closes and refreshSortOrder runs.
 */
package com.example.zerocloud.fragment;

import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

/**
 * 确认新建文件夹的名称
 */
class ConfirmNewFolderListener implements View.OnClickListener
{
	final Fragment_list fragment;
	
	ConfirmNewFolderListener(Fragment_list f)
	{
		fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		String string = fragment.newPkgEdit.getText().toString();
		if (string.equals(""))
		{
			ToastUtil.show(fragment.getActivity(), "名称不能为空！");
		}
		else
		{
			// Set before the lookup, since serverFiles is searched for clickedFile itself.
			fragment.clickedFile.name = string;
			if (fragment.serverFiles.contains(fragment.clickedFile))
			{
				ToastUtil.show(fragment.getActivity(), "文件夹已存在！");
			}
			else
			{
				fragment.newPkgDialog.dismiss();
				fragment.refreshSortOrder();
			}
		}
	}

}
