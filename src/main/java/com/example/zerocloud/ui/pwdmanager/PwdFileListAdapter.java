/*
 * List adapter for the files of a password folder. Each row shows a file name without its
 * extension and the file's modified time, and tapping the row's info area opens a dialog that
 * lists the file's children in a grid. Rows keep a PwdFileViewHolder in the view tag so recycled
 * rows skip view lookups. The dialog, the grid and the grid's adapter are built on the first tap
 * and shared by every later one.
 */
package com.example.zerocloud.ui.pwdmanager;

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
import com.example.zerocloud.adapter.FileInfoAdapter;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.stream.QuotaScheduler;
import com.example.zerocloud.util2.DateFormatter2;

import java.util.List;

public class PwdFileListAdapter extends BaseAdapter
{

    Context context;
    FileInfoAdapter gridAdapter;
    GridView gridView;
    Dialog dialog;
    /**
     * This is the caller's own list of CloudFile objects, read by position, so changes the caller
     * makes show up after notifyDataSetChanged.
     */
    List files;
    ImageView okImage;
    View infoView;

    public PwdFileListAdapter(Context context1, List list)
    {
        infoView = null;
        context = context1;
        files = list;
    }

    @Override
    public int getCount()
    {
        return files.size();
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
        CloudFile cloudfile;
        PwdFileViewHolder pwdfileviewholder;
        int j;
        cloudfile = (CloudFile)files.get(i);
        if (view == null)
        {
            pwdfileviewholder = new PwdFileViewHolder(this);
            view = View.inflate(context, R.layout.pwddetail_item, null);
            pwdfileviewholder.nameText = (TextView)view.findViewById(R.id.item_filename);
            pwdfileviewholder.timeText = (TextView)view.findViewById(R.id.item_time);
            pwdfileviewholder.infoLayout = (LinearLayout)view.findViewById(R.id.item_info);
            view.setTag(pwdfileviewholder);
        } else
        {
            pwdfileviewholder = (PwdFileViewHolder)view.getTag();
        }
        // The listener is set on every bind, not only when the view is created, because a recycled
        // row must point at its new position.
        pwdfileviewholder.infoLayout.setOnClickListener(new PwdFileItemClickListener(this, i));
        // The name is cut at the last dot. For example, "bank.txt" shows "bank", "a.b.c" shows
        // "a.b", a name with no dot is shown whole, and ".x" shows an empty string.
        j = cloudfile.name.lastIndexOf(".");
        String s;
        if (j != -1)
        {
            s = cloudfile.name.substring(0, j);
        } else
        {
            s = cloudfile.name;
        }
        pwdfileviewholder.nameText.setText(s);
        try
        {
            // If formatting throws, the error is logged and the row keeps its old time text, which
            // on a recycled row is the previous file's time.
            pwdfileviewholder.timeText.setText(DateFormatter2.formatMinute(cloudfile.modifiedDate));
            return view;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return view;
    }
    // 显示详细条目信息
    public void showFileInfo(int i)
    {
        CloudFile cloudfile = (CloudFile)files.get(i);
        // This block runs only on the first call. Later calls reuse the same dialog, grid and grid
        // adapter.
        if (dialog == null)
        {
            gridAdapter = new FileInfoAdapter(context);
            infoView = View.inflate(context, R.layout.activity_fileinfo, null);
            dialog = new Dialog(context, R.style.FullHeightDialog);
            dialog.setContentView(infoView);
            gridView = (GridView)infoView.findViewById(R.id.fileinfo_gridview);
            okImage = (ImageView)infoView.findViewById(R.id.fileinfo_ok);
            // The column count comes from the first file shown: more than two children gives 3
            // columns, otherwise 2. It is not recomputed for later files.
            if (cloudfile.children.size() > 2)
            {
                gridView.setNumColumns(3);
            } else
            {
                gridView.setNumColumns(2);
            }
            gridView.setAdapter(gridAdapter);
            okImage.setOnClickListener(new PwdFileDialogCloseListener(this));
        }
        QuotaScheduler quotascheduler = null;
        try
        {
            // If the constructor throws, quotascheduler stays null and setData receives null.
            QuotaScheduler quotascheduler1 = new QuotaScheduler((int)cloudfile.version, 1, 4, cloudfile.children.size(), cloudfile.createdTime);
            quotascheduler = quotascheduler1;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // The grid adapter is given this file's children on every call, so the shared dialog
        // reflects the tapped row.
        gridAdapter.setData(cloudfile.children, quotascheduler);
        dialog.show();
    }
}
