/*
 * Handles back presses in the upload file browser. At the top level, where currentFolder is null
 * or has the same path as currentDir, it applies a two-press exit with a 2000 ms window tracked in
 * lastTime. Anywhere else it steps up to the parent folder, removes the last item from the path
 * strip and reloads the list.
 */
package com.example.zerocloud.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.example.zerocloud.util2.ToastUtil;

class UploadKeyListener implements View.OnKeyListener
{
	final Fragment_upload fragment;
	
	UploadKeyListener(Fragment_upload fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				if (fragment.currentFolder == null)
				{
					// Both top-level branches share lastTime. For example, a first press at 1000
					// and a second at 2500 give a gap of 1500, which is within 2000, so the task
					// moves to the back.
					if (System.currentTimeMillis() - fragment.lastTime > 2000)
					{
						ToastUtil.show(fragment.getActivity(), "再按一次退出");
						fragment.lastTime = System.currentTimeMillis();
					} else
					{
						fragment.getActivity().moveTaskToBack(true);
					}
					
				} else
				{
					// Paths are compared as strings, so two different spellings of the same
					// directory count as different folders.
					if (fragment.currentFolder.getPath().equals(fragment.currentDir.getPath()))
					{
						if (System.currentTimeMillis() - fragment.lastTime > 2000)
						{
							ToastUtil.show(fragment.getActivity(), "再按一次退出");
							fragment.lastTime = System.currentTimeMillis();
						} else
						{
							fragment.getActivity().moveTaskToBack(true);
						}
					} else
					{
						// Going up one level sets pendingScroll before the folder is reloaded.
						fragment.currentFolder = fragment.currentFolder.getParentFile();
						fragment.pendingScroll = true;
						fragment.fileStrip.removeLastItem();
						
// 遍历列表
						fragment.loadFolder(fragment.currentFolder);
						fragment.uploadAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		// Only back key events are consumed; other keys pass through.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	
}
