/*
 * Item click handler for the folder list that stores the tapped folder in the static
 * selectedFolder and then opens it or calls deleteFolder. Which one happens depends on the
 * folder's name and id.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.cloud.model.CloudFolder;

class PwdManagerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PwdManagerActivity activity;

    PwdManagerItemClickListener(PwdManagerActivity pwdmanageractivity)
    {
        activity = pwdmanageractivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The list position indexes the static folders list directly, with no offset.
        PwdManagerActivity.selectedFolder = (CloudFolder)PwdManagerActivity.folders.get(i);
        // A folder whose name equals this fixed string opens even when its id is 0. Otherwise an
        // id of 0 leads to deleteFolder, whose exceptions are only logged.
        if (PwdManagerActivity.selectedFolder.name.equals("\u6240\u6709"))
        {
            activity.openSubFolder();
        } else
        if (PwdManagerActivity.selectedFolder.folderId == 0L)
        {
            try
            {
                activity.deleteFolder();
                return;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            activity.openSubFolder();
            return;
        }
    }
}
