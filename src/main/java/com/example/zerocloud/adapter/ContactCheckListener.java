/*
 * Opens or closes one row's action panel when its check icon is tapped, setting selectedIndex to
 * that row or back to -1. It then redraws the list, so getView closes any other open panel and
 * replaces this icon with its own drawables.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.R;

class ContactCheckListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final FileViewHolder holder;
    final int position;

    ContactCheckListener(ContactAdapter adapter, FileViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.panelFileView.getVisibility() == View.GONE) {
            holder.panelFileView.setVisibility(View.VISIBLE);
            holder.iconView.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.regist_cked));
            adapter.selectedIndex = position;
        } else {
            holder.iconView.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.regist_ck));
            holder.panelFileView.setVisibility(View.GONE);
            adapter.selectedIndex = -1;
        }
        adapter.notifyDataSetChanged();
    }
}
