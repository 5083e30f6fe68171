/*
 * Toggles a file row's action panel when its check icon is tapped, using the panel's visibility as
 * the current state and recording the open row in the adapter's shared selectedPosition.
 */
package com.example.zerocloud.adapter;

import android.util.Log;
import android.view.View;

import com.example.zerocloud.R;

class CheckToggleListener implements View.OnClickListener {
    final FileManageAdapter adapter;
    final int position;
    final ItemViewHolder holder;


    CheckToggleListener(FileManageAdapter fileManageAdapter,  int i, ItemViewHolder itemviewholder) {
        adapter = fileManageAdapter;
        position = i;
        holder = itemviewholder;
    }

    @Override
    public void onClick(View v) {
        Log.i("123", ""+ position);
        // Opening stores this row as the selection; the redraw then closes any other open panel,
        // since getView shows the panel only for selectedPosition.
        if(holder.checkedLayout.getVisibility() == View.GONE){
            holder.checkedLayout.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.fragment_item_cked));
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }else{
            holder.checkIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.fragment_item_ck));
            holder.checkedLayout.setVisibility(View.GONE);
            // -1 means no row is selected.
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        Log.i("状态  ", holder.checkedLayout.getVisibility()+ " "+ position + "  "+adapter.selectedPosition);
    }
}
