/*
 * Handles this task's messages on the handler's thread. For what = -1, a null code is only
 * printed, SESSION_EXPIRED clears the client session id and shows the expired dialog, and any
 * other code is shown as a toast. what = 1 prints the request content, and other values such as 0
 * and 2 are ignored.
 */
package com.example.zerocloud.util2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BaseActivity;

class BitmapTaskHandler extends Handler
{
  final BitmapLoadTask task;

  BitmapTaskHandler(BitmapLoadTask paramBitmapLoadTask)
  {
    super();
    this.task = paramBitmapLoadTask;
  }

  public void handleMessage(Message paramMessage)
  {
    ResultCode localResultCode = (ResultCode)paramMessage.obj;
    switch (paramMessage.what)
    {
    default:
      break;
    case -1:
    	Log.e("im","SessionId - " + getClass().getCanonicalName()) ;
        if (localResultCode == null){
      	  System.out.println("异常 - " + getClass().getCanonicalName());
        }else if(localResultCode == ResultCode.SESSION_EXPIRED){
      	  UILApplication.session.getClient().sessionId = null;
            	try {
                	// The show call is wrapped so that a missing instance or a failing show is
                	// only printed.
                	BaseActivity.instance.expiredDialog.show();
            	} catch (Exception e) {
                	e.printStackTrace();
            	}
            	System.out.println("SessionId - " + getClass().getCanonicalName());
        }else
      com.example.zerocloud.util2.ToastUtil.show(this.task.context, localResultCode.toString());
      break;
    case 1:
      System.out.println("load3 图片 " + this.task.request.content);
      break;
    case 0:
    }
  }
}
