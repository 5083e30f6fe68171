/*
 * Lists ConnectionConfig entries as rows with an icon and the host name, recycling rows through a
 * ServerChoiceHolder kept in the view tag. The icon is picked from four drawables by two boolean
 * flags of each config.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.ConnectionConfig;

import java.util.List;

public class ServerChoiceAdapter extends BaseAdapter {
    Context context;
    List items;

    public ServerChoiceAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerChoiceHolder holder;
        // Every item must be a ConnectionConfig; the cast runs before any view is created or
        // reused.
        ConnectionConfig item = (ConnectionConfig) items.get(position);

        if (convertView == null) {
            holder = new ServerChoiceHolder(this);
            convertView = View.inflate(context, R.layout.horserverchoice_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.serverchoice_item_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.serverchoice_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ServerChoiceHolder) convertView.getTag();
        }

        // isAutoRetry chooses between the pub and pri drawables, then isSecure chooses between
        // free and regist. For example, autoRetry true with secure false shows
        // cloud_pub_regist_ck.
        if (item.isAutoRetry()) {
            if (item.isSecure()) {
                holder.icon.setImageResource(R.drawable.cloud_pub_free_ck);
            } else {
                holder.icon.setImageResource(R.drawable.cloud_pub_regist_ck);
            }
        } else {
            if (item.isSecure()) {
                holder.icon.setImageResource(R.drawable.cloud_pri_free_ck);
            } else {
                holder.icon.setImageResource(R.drawable.cloud_pri_regist_ck);
            }
        }

        // Only the host is shown as text.
        holder.nameText.setText(item.getHost());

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
        // The id is the position, so ids shift when the list changes.
        return position;
    }
}
