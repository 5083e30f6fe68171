/*
 * Lists CloudFile entries as memo rows that show the name without its last extension and the
 * modified time. Tapping a row's info area goes through a MemoItemClickListener, which calls
 * showFileInfo with that row's position. On its first call showFileInfo builds a dialog with a
 * grid and an OK button. Every call then refreshes the grid's FileInfoAdapter with the item's
 * children and a QuotaScheduler, and shows the dialog.
 */
package com.example.zerocloud.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.stream.QuotaScheduler;
import com.example.zerocloud.util2.DateFormatter2;

import java.util.List;

public class MemoAdapter extends BaseAdapter {
    /**
     * These dialog fields stay null until the first showFileInfo call and are reused afterwards.
     */
    Dialog dialog;
    View fileInfoView;
    FileInfoAdapter fileInfoAdapter;
    ImageView okButton;
    GridView gridView;
    private Context context;
    private List items;

    /**
     * This constructor leaves context and items null, so getView, getCount and showFileInfo work
     * only with the two-argument form.
     */
    public MemoAdapter() {
        fileInfoView = null;
    }

    @SuppressLint("UseSparseArrays")
    public MemoAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemoHolder holder;


        CloudFile item = (CloudFile) items.get(position);

        if (convertView == null) {
            holder = new MemoHolder(this);
            convertView = View.inflate(context, R.layout.memo_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.memo_item_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.memo_item_time);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.memo_item_info);

            convertView.setTag(holder);
        } else {
            holder = (MemoHolder) convertView.getTag();
        }

        // A new listener is attached on every bind because a recycled row may now hold a different
        // position. The listener captures the position current at bind time.
        holder.infoLayout.setOnClickListener(new MemoItemClickListener(this, position));

        String text = item.name;
        // Only the text from the last dot onward is dropped: "notes.v2.txt" shows as "notes.v2",
        // and a name with no dot is shown whole.
        int index = text.lastIndexOf(".");
        if (index != -1) {
            text = text.substring(0, index);
            holder.nameText.setText(text);
        } else {
            holder.nameText.setText(text);
        }
        String time = DateFormatter2.formatMinute(item.modifiedDate);
        holder.timeText.setText(time);

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void showFileInfo(int position) {
        CloudFile item = (CloudFile) items.get(position);
        // The dialog and its views are created once and kept in fields, so later calls reuse them
        // and FileInfoOkListener2 can dismiss the same dialog.
        if (dialog == null) {
            fileInfoAdapter = new FileInfoAdapter(context);
            fileInfoView = View.inflate(context, R.layout.activity_fileinfo, null);
            dialog = new Dialog(context, R.style.FullHeightDialog);
            dialog.setContentView(fileInfoView);

            gridView = (GridView) fileInfoView.findViewById(R.id.fileinfo_gridview);
            okButton = (ImageView) fileInfoView.findViewById(R.id.fileinfo_ok);

            // The column count is set only when the dialog is first built, from that first item's
            // child count. More than two children gives three columns, otherwise two, and later
            // items keep this choice.
            if (item.children.size() > 2) {
                gridView.setNumColumns(3);
            } else {
                gridView.setNumColumns(2);
            }

            gridView.setAdapter(fileInfoAdapter);
            okButton.setOnClickListener(new FileInfoOkListener2(this));
        }

        // If the QuotaScheduler constructor throws, the trace is printed and null is passed to
        // setData. The version is narrowed to int, and the arguments 1 and 4 are fixed.
        QuotaScheduler rawQuotas = null;
        try {
            rawQuotas = new QuotaScheduler((int) item.version, 1, 4, item.children.size(), item.createdTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is refreshed on every call, so the reused dialog always shows the tapped
        // item's children.
        fileInfoAdapter.setData(item.children, rawQuotas);
        dialog.show();
    }
}
