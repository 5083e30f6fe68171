/*
 * Holds the name, time and info-area views of one file row, so PwdFileListAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.widget.LinearLayout;
import android.widget.TextView;

class PwdFileViewHolder
{

    TextView nameText;
    TextView timeText;
    LinearLayout infoLayout;
    final PwdFileListAdapter adapter;

    PwdFileViewHolder(PwdFileListAdapter pwdfilelistadapter)
    {
        adapter = pwdfilelistadapter;
    }
}
