/*
 * Runnable posted through BitmapLoadTask's handler; when run, it tells Fragment_group.instance
 * that its data changed.
 */
package com.example.zerocloud.util2;

import com.example.zerocloud.fragment.Fragment_group;

class FragmentRefreshRunnable
  implements Runnable
{
  final BitmapLoadTask task;

  FragmentRefreshRunnable(BitmapLoadTask paramBitmapLoadTask)
  {
    this.task = paramBitmapLoadTask;
  }

  public void run()
  {
    Fragment_group.instance.notifyDataChanged();
  }
}
