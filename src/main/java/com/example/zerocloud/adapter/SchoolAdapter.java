/*
 * Lists schools by name, highlighting the first match of the current search keyword in each name;
 * updateData replaces the list contents and keyword together and redraws.
 */
package com.example.zerocloud.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.NamedRecord;

import java.util.List;

public class SchoolAdapter extends BaseAdapter {
    Context context;
    List items;
    String keyword;

    public SchoolAdapter(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * The held list, which is the one passed to the constructor, is cleared before the copy, so
     * items must be a different list.
     */
    public void updateData(List items, String keyword) {
        this.items.clear();
        this.items.addAll(items);
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null and ids always 0; rows are read from items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NamedRecord item = (NamedRecord) items.get(position);
        SchoolViewHolder holder;

        if (convertView == null) {
            holder = new SchoolViewHolder(this);
            convertView = View.inflate(context, R.layout.item_school, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.school_name);

            convertView.setTag(holder);
        } else {
            holder = (SchoolViewHolder) convertView.getTag();
        }

        //高亮显示搜索关键字，失败时显示原名称
        String words = item.getName();
        // Example: name "East High School" with keyword "High" gives index 5, so "High" is wrapped
        // in the colored font tag. A keyword not in the name gives -1 and substring throws, as
        // does a null keyword before any updateData, so the plain name is shown.
        try {
            int index = words.indexOf(keyword);
            String str = keyword;
            str = "<font color='#4B9FFA' >" + str + "</font>";
            words = words.substring(0, index)+str+words.substring((index+keyword.length()), words.length());
            holder.nameView.setText(Html.fromHtml(words));
        } catch (Exception e) {
            e.printStackTrace();
            holder.nameView.setText(words);
        }
        return convertView;
    }
}
