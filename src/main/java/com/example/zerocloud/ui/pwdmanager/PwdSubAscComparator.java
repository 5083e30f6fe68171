/*
 * Comparator that orders CloudFile entries by modifiedDate, oldest first. Each compared file needs
 * a non-null modifiedDate.
 */
package com.example.zerocloud.ui.pwdmanager;

import com.example.zerocloud.cloud.model.CloudFile;

import java.util.Comparator;

class PwdSubAscComparator
    implements Comparator
{

    final PwdSubClassActivity activity;

    PwdSubAscComparator(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByTimeAscending((CloudFile)obj, (CloudFile)obj1);
    }

    public int compareByTimeAscending(CloudFile cloudfile, CloudFile cloudfile1)
    {
        return cloudfile.modifiedDate.compareTo(cloudfile1.modifiedDate);
    }
}
