/*
 * Handles ImageLoaderThread's messages on the handler's thread. For what = -1, a null code is only
 * printed, SESSION_EXPIRED clears the client session id and shows the expired dialog, and any
 * other code is shown as a toast. what = 1 prints the request payload, and other values such as 0
 * and 2 are ignored.
 */
package com.example.zerocloud.util2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.ui.BaseActivity;

class ImageLoaderHandler extends Handler
{
  final ImageLoaderThread loader;

  ImageLoaderHandler(ImageLoaderThread paramImageLoaderThread)
  {
    super();
    this.loader = paramImageLoaderThread;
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
              // The show call is wrapped so that a missing instance or a failing show is only
              // printed.
              BaseActivity.instance.expiredDialog.show();
          } catch (Exception e) {
              e.printStackTrace();
          }
          System.out.println("SessionId - " + getClass().getCanonicalName());
      }else
       com.example.zerocloud.util2.ToastUtil.show(this.loader.context,localResultCode.toString());
      break;
    case 1:
      System.out.println("图片 图片 " + this.loader.request.payload);
      break;
    case 0:
    }
  }
}
