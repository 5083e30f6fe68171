/*
 * Runnable posted by ImageLoaderThread after each id; a loader type of 0 refreshes
 * GroupSettingActivity's members, and any other type refreshes GroupUsersActivity's user list.
 */
package com.example.zerocloud.util2;

import com.example.zerocloud.ui.GroupSettingActivity;
import com.example.zerocloud.ui.GroupUsersActivity;

class GroupRefreshRunnable implements Runnable
{
  final ImageLoaderThread loader;

  GroupRefreshRunnable(ImageLoaderThread paramImageLoaderThread)
  {
    this.loader = paramImageLoaderThread;
  }

  public void run()
  {
      if(this.loader.type==0){
          GroupSettingActivity.instance.notifyMemberChanged();
      }else {
          GroupUsersActivity.instance.refreshUsers();
      }
  }
}
