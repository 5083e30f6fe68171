/*
 * Handles ServerProbe's messages. Each what = 0 counts total down by one, and the message that
 * brings it to 0 (the third one when total starts at 3) runs sortAndSelect and then startProbe.
 * what = 1 and what = -1 mark the probe ready and forward 99 or -1 to its callbackHandler.
 */
package com.example.zerocloud.util2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class StatusHandler extends Handler
{
  final ServerProbe probe;

  StatusHandler(ServerProbe paramServerProbe)
  {
    super();
    this.probe = paramServerProbe;
  }

  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      break;
    case 0:
      ServerProbe localServerProbe = this.probe;
      localServerProbe.total -= 1;
      Log.e("数量", ""+this.probe.total);
      if (this.probe.total == 0) {
        this.probe.sortAndSelect();
        this.probe.startProbe();
      }
      break;
    case -1:
      this.probe.ready = true;
      Log.e("获取状态", "成功了没--false");
      this.probe.callbackHandler.sendEmptyMessage(-1);
      break;
    case 1:
      this.probe.ready = true;
      Log.e("获取状态", "成功了没--true");
      this.probe.callbackHandler.sendEmptyMessage(99);
      break;
    }
  }
}
