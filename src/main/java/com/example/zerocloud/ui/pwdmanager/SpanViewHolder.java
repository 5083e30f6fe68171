/*
 * Holds the icon, check box and label views of one category row, so PwdManagerAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SpanViewHolder
{

    ImageView icon;
    CheckBox checkBox;
    TextView label;
    final PwdManagerAdapter adapter;

    SpanViewHolder(PwdManagerAdapter pwdmanageradapter)
    {
        adapter = pwdmanageradapter;
    }
}
