/*
 * Runnable that asks the session for the server status using the probe's topEntries and reports
 * the outcome to the probe's handler: what = 1 on success, and what = -1 on any other result,
 * including a null code after an exception.
 */
package com.example.zerocloud.util2;

import android.os.Message;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.result.ResultCode;

class SessionFetchTask implements Runnable
{
  final ServerProbe probe;

  SessionFetchTask(ServerProbe paramServerProbe)
  {
    this.probe = paramServerProbe;
  }

  public void run()
  {
    ResultCode localResultCode = null;
    
    try {
      localResultCode = UILApplication.session.fetchServerStatus(this.probe.topEntries);
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    if (localResultCode == ResultCode.SUCCESS) {
      Message localMessage2 = new Message();
      localMessage2.obj = localResultCode;
      localMessage2.what = 1;
      this.probe.handler.sendMessage(localMessage2);
    }
    else {
      Message localMessage1 = new Message();
      localMessage1.obj = localResultCode;
      localMessage1.what = -1;
      this.probe.handler.sendMessage(localMessage1);
    }
  }
}
