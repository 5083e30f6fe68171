/*
 * Loads the app state as a background task and reports the outcome to the fragment's uiHandler.
 * Any non-success result is sent as what -1, and SUCCESS is sent as what 2; in both cases the
 * ResultCode travels as obj.
 */
package com.example.zerocloud.fragment;

import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BackgroundTask;

class GroupLoadCallback implements BackgroundTask
{
	final Fragment_group fragment;
	
	GroupLoadCallback(Fragment_group fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void execute()
	{
		ResultCode resultCode = null;
		try
		{
			resultCode = fragment.appState.loadState();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// If loadState throws, resultCode stays null. Null is not SUCCESS, so a -1 message is sent
		// with a null obj.
		if (resultCode != ResultCode.SUCCESS)
		{
			Message message = new Message();
			message.what = -1;
			message.obj = resultCode;
			fragment.uiHandler.sendMessage(message);
		} else
		{
			Message message = new Message();
			message.what = 2;
			message.obj = resultCode;
			fragment.uiHandler.sendMessage(message);
		}
		
	}
	
}
