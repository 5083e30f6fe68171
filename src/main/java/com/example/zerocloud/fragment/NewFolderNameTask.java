/*
 * Searches in the background for a new-folder name not yet in serverFiles, leaves that candidate
 * in clickedFile and posts message 9 to open the naming dialog.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.ui.BackgroundTask;

class NewFolderNameTask implements BackgroundTask
{

	final Fragment_list fragment;
	
	NewFolderNameTask(Fragment_list f)
	{
		fragment = f;
	}
	
	@Override
	public void execute()
	{
		/*
		 * 找出一个未被占用的新建文件夹名称
		 */
		for(int c = 0; c < Integer.MAX_VALUE; c++)
		{
			fragment.clickedFile = new CloudFolder(fragment.currentUser);
			fragment.clickedFile.parent = Fragment_list.currentFolder.result;
			// Tries 新建文件夹 first, then 新建文件夹 (1), (2) and so on; if the plain name and (1) are
			// taken, the loop stops at (2).
			if(c == 0)
			{
				fragment.clickedFile.name = "新建文件夹";
			}
			else fragment.clickedFile.name = "新建文件夹 (" + c + ")";

			if(!fragment.serverFiles.contains(fragment.clickedFile))
			{
				Message m = new Message();
				m.what = 9;
				fragment.uiHandler.sendMessage(m);
				break;
			}
		}
	}

}
