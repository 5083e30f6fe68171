/*
 * Click handler bound to one list row that shows the info dialog for the file at the position
 * captured when the row was bound.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.view.View;

class PwdFileItemClickListener
    implements android.view.View.OnClickListener
{

    final PwdFileListAdapter adapter;
    final int position;

    PwdFileItemClickListener(PwdFileListAdapter pwdfilelistadapter, int i)
    {
        adapter = pwdfilelistadapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        adapter.showFileInfo(position);
    }
}
