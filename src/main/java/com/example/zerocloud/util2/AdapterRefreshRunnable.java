/*
 * Runnable posted through AdapterImageThread's handler; when run, it calls notifyDataSetChanged on
 * the loader's adapter.
 */
package com.example.zerocloud.util2;

class AdapterRefreshRunnable
  implements Runnable
{
  final AdapterImageThread loader;

  AdapterRefreshRunnable(AdapterImageThread paramAdapterImageThread)
  {
    this.loader = paramAdapterImageThread;
  }

  public void run()
  {
    this.loader.adapter.notifyDataSetChanged();
  }
}
