/*
 * Handles taps in the folder browser. A directory becomes currentFolder, its row position is kept
 * for scrolling, its contents are loaded, and it is added to stripFiles and passed to postFile. A
 * plain file is opened with FileOpener.
 */
package com.example.zerocloud.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.util2.FileOpener;

import java.io.File;

class UploadFolderClickListener implements AdapterView.OnItemClickListener
{
	final Fragment_upload fragment;
	
	UploadFolderClickListener(Fragment_upload fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
	{
		File tmpFile = (File) fragment.allItems.get(position);
		
		// isFile is also false for a path that no longer exists, so such an entry takes the folder
		// branch.
		if (!tmpFile.isFile())
		{
			fragment.currentFolder = tmpFile;
			fragment.scrollPosition = position; // 保存当前定位
			// 遍历列表
			fragment.loadFolder(fragment.currentFolder);
			fragment.stripFiles.add(fragment.currentFolder);
			fragment.postFile(fragment.currentFolder);

		}
		
		else
		{
			FileOpener.open(fragment.getActivity(), tmpFile);
		}
	}
	
}
