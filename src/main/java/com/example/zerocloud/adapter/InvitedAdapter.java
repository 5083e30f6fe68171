/*
 * Shows one row per CacheItem describing an invite reward: a fixed success line, the reward time
 * formatted to the minute, and the reward space formatted as a size. Rows are inflated from
 * invited_item once and then reused through an InvitedHolder kept as the view's tag.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.model.CacheItem;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.util.List;

public class InvitedAdapter extends BaseAdapter {
    List items;
    Context context;

    public InvitedAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitedHolder holder;
        // Every item must be a CacheItem; the cast runs before any view is created or reused.
        CacheItem item = (CacheItem) items.get(position);

        if (convertView == null) {
            holder = new InvitedHolder(this);
            convertView = View.inflate(context, R.layout.invited_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.invited_item_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.invited_item_time);
            holder.spaceText = (TextView) convertView.findViewById(R.id.invited_item_space);

            convertView.setTag(holder);
        } else {
            holder = (InvitedHolder) convertView.getTag();
        }

        // The name line is the same fixed message for every row. Only the time and space lines
        // come from the item, each after a fixed label.
        holder.nameText.setText("您已成功邀请一个好友！");
        holder.timeText.setText("奖励日期：" + DateFormatter2.formatMinute(item.getRewardTime()));
        holder.spaceText.setText("奖励空间：" + FormatUtils.formatSize(item.getRewardSpace()));

        return convertView;
    }
}
