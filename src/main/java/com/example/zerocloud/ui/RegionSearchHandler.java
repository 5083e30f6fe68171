/*
 * Main-thread side of the region search: what -1 closes the loading dialog and passes the result
 * code to handleError; what 1 closes it, toasts whether any domains were found, and refreshes the
 * adapter with the records and keyword.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

class RegionSearchHandler extends Handler
{
	final SearchRegionActivity activity;
	
	RegionSearchHandler(final SearchRegionActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message m)
	{
		switch (m.what)
		{
			case -1:
			{
				activity.loadingDialog.dismiss();
				activity.handleError((ResultCode) m.obj, activity);
				break;
			}
			case 1:
			{
				activity.loadingDialog.dismiss();
				try
				{
					if (activity.regionManager.records.size() == 0)
					{
						ToastUtil.show(activity, "您搜索的域不存在");
					}
					else
					{
						ToastUtil.show(activity, "搜索到" + activity.regionManager.records.size() + "个结果");
					}
					
					// Runs even for an empty list, so old results are replaced.
					activity.adapter.updateData(activity.regionManager.records, activity.keyword);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
