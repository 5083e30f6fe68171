/*
 * Feeds a list of FileMetaRecord entries to an Android list as avatar-only rows. Each record's
 * block ordinal picks one of three row layouts, and getView reuses recycled views through a
 * GroupUserHolder stored as the view's tag. Avatars are read from ImageLoaderThread's shared
 * bitmap cache, keyed by the record's ownerId. A default head image shows until a bitmap is
 * cached. Nothing here loads images, so rows only pick up new bitmaps when getView runs again.
 */
package com.example.zerocloud.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.ui.GroupSettingActivity;
import com.example.zerocloud.util2.ImageLoaderThread;
import com.example.zerocloud.view.CircleImageView;

import java.util.List;

public class GroupUserAdapter extends BaseAdapter {
    GroupSettingActivity activity;
    List items;

    public GroupUserAdapter(GroupSettingActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no positions.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the record's block value. Each ordinal must fall in 0 to
        // 2, the range getViewTypeCount declares. Every item must be a FileMetaRecord for the cast
        // to succeed.
        return ((FileMetaRecord) items.get(position)).getBlock().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupUserHolder holder;
        int type = getItemViewType(position);

        if (convertView == null) {
            holder = new GroupUserHolder();
            // Ordinal 2 inflates group_user_item, 1 inflates group_user_item1 and 0 inflates
            // group_user_item2, and each layout has its own avatar id.
            switch (type) {
                case 2:
                    convertView = View.inflate(activity, R.layout.group_user_item, null);
                    holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.group_user_image_item);
                    break;
                case 1:
                    convertView = View.inflate(activity, R.layout.group_user_item1, null);
                    holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.group_user_image_item1);
                    break;
                case 0:
                    convertView = View.inflate(activity, R.layout.group_user_item2, null);
                    holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.group_user_image_item2);
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (GroupUserHolder) convertView.getTag();
        }

        FileMetaRecord item = (FileMetaRecord) items.get(position);
        // The cache is looked up by ownerId. On a miss the default head is shown, which also
        // replaces any bitmap left on a recycled view.
        Bitmap bm = (Bitmap) ImageLoaderThread.bitmapCache.get(item.ownerId);
        if (bm != null) {
            holder.avatarImage.setImageBitmap(bm);
        } else {
            holder.avatarImage.setImageResource(R.drawable.default_head);
        }

        return convertView;
    }
}
