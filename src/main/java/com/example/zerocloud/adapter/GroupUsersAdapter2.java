/*
 * Supplies list rows for a list of FileMetaRecord items, picking one of three row layouts from
 * each record's block ordinal and filling in an avatar and a name. getItemViewType feeds getView.
 * getView inflates a layout only when no recycled view is passed, and it keeps that layout's child
 * views in a GroupUsersViewHolder stored as the view's tag. On every call it resets the avatar to
 * the default head and sets the name to the record's token.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.view.CircleImageView;

import java.util.List;

public class GroupUsersAdapter2 extends BaseAdapter {

    Context context;
    /**
     * Every element must be a FileMetaRecord, since getItemViewType and getView cast to it without
     * checking.
     */
    List items;

    public GroupUsersAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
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

    @Override
    public int getViewTypeCount() {
        // Must cover the range getItemViewType returns: block ordinals 0, 1 and 2, each mapped to
        // its own layout in getView.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        FileMetaRecord userTR = (FileMetaRecord) items.get(position);
        int viewType = userTR.getBlock().ordinal();
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupUsersViewHolder holder = null;
        int itemViewType = getItemViewType(position);

        // ListView only hands back a convertView of the same view type, so a reused view already
        // holds the layout and holder for this position's block.
        if (convertView == null) {
            holder = new GroupUsersViewHolder(this);
            // Each ordinal has its own layout and view ids: 0 takes groupusers_tr3, 1 takes
            // groupusers_tr2 and 2 takes groupusers_tr; no other value is handled.
            switch (itemViewType) {
                case 0:
                    convertView = View.inflate(context, R.layout.groupusers_tr3, null);
                    holder.avatarView = (CircleImageView) convertView
                            .findViewById(R.id.groupusers_tr_head2); // 图片
                    holder.nameView = (TextView) convertView
                            .findViewById(R.id.groupusers_tr_name2); // 用户名
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.groupusers_tr2, null);
                    holder.avatarView = (CircleImageView) convertView
                            .findViewById(R.id.groupusers_tr_head1); // 图片
                    holder.nameView = (TextView) convertView
                            .findViewById(R.id.groupusers_tr_name1); // 用户名
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.groupusers_tr, null);
                    holder.avatarView = (CircleImageView) convertView
                            .findViewById(R.id.groupusers_tr_head); // 图片
                    holder.nameView = (TextView) convertView
                            .findViewById(R.id.groupusers_tr_name); // 用户名
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (GroupUsersViewHolder) convertView.getTag();
        }

        /* 设置数据 */
        holder.avatarView.setImageResource(R.drawable.default_head);
        holder.nameView.setText(((FileMetaRecord) items.get(position))
                .getToken());

        return convertView;
    }

}
