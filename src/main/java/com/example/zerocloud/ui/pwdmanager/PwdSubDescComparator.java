/*
 * Comparator that orders CloudFile entries by modifiedDate, newest first, by swapping the operands
 * of the ascending comparison. Each file needs a non-null modifiedDate.
 */
package com.example.zerocloud.ui.pwdmanager;

import com.example.zerocloud.cloud.model.CloudFile;

import java.util.Comparator;

class PwdSubDescComparator
    implements Comparator
{

    final PwdSubClassActivity activity;

    PwdSubDescComparator(PwdSubClassActivity pwdsubclassactivity)
    {
        activity = pwdsubclassactivity;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByTimeDescending((CloudFile)obj, (CloudFile)obj1);
    }

    public int compareByTimeDescending(CloudFile cloudfile, CloudFile cloudfile1)
    {
        return cloudfile1.modifiedDate.compareTo(cloudfile.modifiedDate);
    }
}
