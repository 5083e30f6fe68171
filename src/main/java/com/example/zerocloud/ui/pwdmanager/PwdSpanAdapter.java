/*
 * List adapter that shows each CloudFolder's name in items as one text row. It reuses the
 * PwdSpanViewHolder kept in the view tag, so recycled rows skip the view lookup.
 */
package com.example.zerocloud.ui.pwdmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.cloud.model.CloudFolder;

import java.util.List;

public class PwdSpanAdapter extends BaseAdapter
{

    Context context;
    List items;

    public PwdSpanAdapter(List list, Context context1)
    {
        items = list;
        context = context1;
    }

    @Override
    public int getCount()
    {
        int i;
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (items == null)
        {
            i = 0;
        } else
        {
            i = items.size();
        }
        return i;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        PwdSpanViewHolder pwdspanviewholder;
        if (view == null)
        {
            pwdspanviewholder = new PwdSpanViewHolder(this);
            view = View.inflate(context, R.layout.pwddetail_span_item, null);
            pwdspanviewholder.textView = (TextView)view.findViewById(R.id.span_item);
            view.setTag(pwdspanviewholder);
        } else
        {
            pwdspanviewholder = (PwdSpanViewHolder)view.getTag();
        }
        try
        {
            // Each item must be a CloudFolder. A failed cast or lookup is logged, and the row is
            // returned with its old text, which on a recycled row is the previous folder's name.
            pwdspanviewholder.textView.setText(((CloudFolder)items.get(i)).name);
            return view;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return view;
    }
}
