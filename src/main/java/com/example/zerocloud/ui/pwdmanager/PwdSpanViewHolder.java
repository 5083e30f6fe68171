/*
 * Caches the text view of one folder-name row for PwdSpanAdapter.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.widget.TextView;

class PwdSpanViewHolder
{
    TextView textView;
    final PwdSpanAdapter adapter;

    PwdSpanViewHolder(PwdSpanAdapter pwdspanadapter)
    {
        adapter = pwdspanadapter;
    }
}
