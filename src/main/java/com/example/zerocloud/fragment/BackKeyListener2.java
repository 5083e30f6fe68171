/*
 * Handles the back key for the folder list, trying cases in order: close an open more-menu popup,
 * cancel a running refresh by rechecking the cloud root, ask for a second press at the home folder
 * before moving the task back, or else step up to the parent folder. It rewrites the static
 * currentFolder shared with the fragment's tasks and keeps selectedPath and the path navigator in
 * step with it.
 */
package com.example.zerocloud.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.ChoicePathActivity;
import com.example.zerocloud.util2.ToastUtil;

class BackKeyListener2 implements View.OnKeyListener
{
	final Fragment_list fragment;
	
	BackKeyListener2(Fragment_list f)
	{
		fragment = f;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		int action = event.getAction();
		
		// Only the down event of the back key acts; only back key events are consumed.
		if(action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(fragment.moreMenu != null && fragment.moreMenu.isPopupShowing())
			{
				fragment.moreMenu.dismissPopups();
				fragment.showFolderContent(Fragment_list.currentFolder, false);
			}
			else if(fragment.refreshing) 
			{
				fragment.checkCloudRoot();	
				fragment.refreshing = false;
			} 
			else if(Fragment_list.currentFolder.result.getPath().equals(Fragment_list.homeFolder.result.getPath())) 
			{
				// A second press within 2000 ms of the stored time exits: a press at 10000 ms
				// shows the toast and stores 10000, and a press at 11500 ms gives 1500, which is
				// not over 2000, so the task moves back.
				if(System.currentTimeMillis() - fragment.lastRefreshTime > 2 * 1000) // 按两次才能退出
				{
					ToastUtil.show(fragment.getActivity(), "再按一次退出");
					fragment.lastRefreshTime = System.currentTimeMillis();
				}
				else fragment.getActivity().moveTaskToBack(true);
			}
			else
			{
				CloudFolder parent = Fragment_list.currentFolder.result.parent;
				fragment.needScrollTop = true;
				
				Fragment_list.currentFolder = new TransferRecord();
				Fragment_list.currentFolder.result = parent;
				Fragment_list.currentFolder.setPaused(false);
				Fragment_list.currentFolder.result.folderId = parent.folderId;
				Fragment_list.currentFolder.result.name = parent.name;
				Fragment_list.currentFolder.path = parent.name;
				Fragment_list.currentFolder.date = parent.createdDate;
				
				ChoicePathActivity.selectedPath = Fragment_list.currentFolder.result;
				fragment.showFolderContent(Fragment_list.currentFolder, true);
				fragment.pathNavigator.removeLastItem();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
