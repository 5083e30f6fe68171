/*
 * Dispatches messages from background work on the group screen. Code -1 hands the ResultCode to
 * handleError, 2 reloads the groups, 3 shows the static message tip and 4 redraws the list. Any
 * other code is ignored.
 */
package com.example.zerocloud.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.zerocloud.cloud.result.ResultCode;

class GroupMessageHandler extends Handler
{
	final Fragment_group fragment;
	
	GroupMessageHandler(Fragment_group fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		// This cast runs for every message, so obj must be a ResultCode or null even for codes 3
		// and 4.
		ResultCode resultCode = (ResultCode) message.obj;
		switch (message.what)
		{
			case -1:
				fragment.handleError(resultCode, fragment.getActivity());
				break;
			case 2:
				fragment.loadGroups();
				break;
			case 3:
				System.out.println("xianshi-------------------");
				Fragment_group.groupMsgTip.setVisibility(View.VISIBLE);
				System.out.println("xianshi-------------------");
				break;
			case 4:
				fragment.notifyDataChanged();
				break;
		}
	}
	
}
