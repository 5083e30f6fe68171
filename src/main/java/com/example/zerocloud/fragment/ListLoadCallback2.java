/*
 * Builds a member-info packet for the current user, stores it in the fragment's fileInfo field and
 * sends it as a background task. The outcome goes to uiHandler as what -1 on failure or what 6 on
 * SUCCESS, with the ResultCode as obj.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.packet.MemberInfoPacket;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class ListLoadCallback2 implements BackgroundTask
{
	final Fragment_list fragment;
	
	ListLoadCallback2(Fragment_list fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void execute()
	{// 执行请求
		fragment.fileInfo = new MemberInfoPacket(fragment.userInfo.userId);
		// If sendPacket throws, this stays null. Null is not SUCCESS, so the failure message is
		// sent.
		ResultCode resultCode = null;
		try
		{
			resultCode = fragment.userInfo.sendPacket(fragment.fileInfo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (resultCode != ResultCode.SUCCESS)
		{
			Message message = new Message();
			message.what = -1;
			message.obj = resultCode;
			fragment.uiHandler.sendMessage(message);
		} else
		{
			Message message = new Message();
			message.what = 6;
			message.obj = resultCode;
			fragment.uiHandler.sendMessage(message);
		}
		
	}
	
}
