/*
 * Click handler for the file info dialog's OK image that only dismisses the adapter's shared
 * dialog, keeping it for the next row tap.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class PwdFileDialogCloseListener
    implements android.view.View.OnClickListener
{

    final PwdFileListAdapter adapter;

    PwdFileDialogCloseListener(PwdFileListAdapter pwdfilelistadapter)
    {
        adapter = pwdfilelistadapter;
    }

    @Override
    public void onClick(View view)
    {
        adapter.dialog.dismiss();
    }
}
