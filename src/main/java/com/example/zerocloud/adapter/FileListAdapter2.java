/*
 * Binds transfer records to checkable list rows for multi-selection, storing each row's check
 * state in the record's finished flag. Rows show a folder icon or a file icon chosen by extension,
 * and records that match a cached local file get that file's name as remark and, for image types,
 * a thumbnail. selectAll and deselectAll set the flag on every record and ask the fragment to
 * redraw.
 */
package com.example.zerocloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.model.FileEntry;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter2 extends BaseAdapter {
    private Context context;
    List items = new ArrayList();
    ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(-2, -2);
    String[] strings  = UILApplication.fileExtensions;
    /**
     * Lower-case extensions that get a thumbnail instead of the type icon.
     */
    List imageExtensions = new ArrayList();
    private Fragment_list fragment = null;

    public FileListAdapter2() {
        super();
    }
    @SuppressLint("UseSparseArrays")
    public FileListAdapter2(Context context, List items, Fragment_list  fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        initImageExtensions();
    }

    private void initImageExtensions(){
        imageExtensions.add("jpeg");
        imageExtensions.add("jpg");
        imageExtensions.add("png");
        imageExtensions.add("gif");
        imageExtensions.add("bmp");
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileViewHolder2 holder;
        String fileType = null;
        // Rows are inflated only when no recycled view is given; the holder stored as tag saves
        // the findViewById lookups on reuse.
        if (convertView == null) {
            holder = new FileViewHolder2(this);
            convertView = View.inflate(context, R.layout.item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ckmore_item_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.ckmore_item_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckmore_item_check);
            holder.timeView = (TextView) convertView.findViewById(R.id.ckmore_item_time);
            holder.sizeView = (TextView) convertView.findViewById(R.id.ckmore_item_size);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder2) convertView.getTag();
        }
        // The listener is replaced before setChecked so that the state change it may fire updates
        // this row's record, not the record a recycled view was last bound to.
        holder.checkBox.setOnCheckedChangeListener(new FileCheckListener(this, position));
        holder.nameView.setText(((TransferRecord) items.get(position)).getPath());
        holder.checkBox.setChecked(((TransferRecord) items.get(position)).isFinished());
        //设置item的icon图标等属性
        TransferRecord item = (TransferRecord) items.get(position);
        // Records with paused false are shown as folders with no size.
        if(!item.isPaused()){               //当前为文件夹
            holder.icon.setImageResource(R.drawable.folder);
            holder.timeView.setText(DateFormatter2.formatMinute(item.getDate()));
            holder.sizeView.setText("");
            } else{
            holder.icon.setImageResource(R.drawable.file_default);
            holder.timeView.setText(DateFormatter2.formatMinute(item.getDate()));
            holder.sizeView.setText(FormatUtils.formatSize(item.getState().size));
                String name = item.getPath();
            // The extension is the text after the last dot, lower-cased: "Photo.JPG" gives "jpg"
            // and looks up drawable file_jpg; a name with no dot keeps the default icon.
            int fileIndex = name.lastIndexOf(".");
            if (fileIndex != -1) {
                fileType = name.substring(fileIndex+1);
                fileType = fileType.toLowerCase();
                try {
                    int   iconId  =  context.getResources().getIdentifier("file_"  +  fileType,  "drawable",  context.getPackageName());
                    // getIdentifier returns 0 when no such drawable exists, so the default icon
                    // stays.
                    if(iconId  >  0){
                        holder.icon.setImageResource(iconId);
                    }
                                // Matching depends on TransferRecord.equals accepting a cached
                                // FileEntry; each match records the local name as remark.
                                for (int i = 0; i < Fragment_list.cachedFiles.size(); i++) {
                                    if (item.equals(Fragment_list.cachedFiles.get(i))) {
                                        item.setRemark(((FileEntry) Fragment_list.cachedFiles.get(i)).getName());
                                        //图片类型显示缩略图
                                        if (imageExtensions.contains(fileType)) {
                                            // Thumbnails are requested at 114 by 114; if none
                                            // loads, the type icon is used.
                                            Bitmap bitmap = BitmapUtil.getOrLoadThumbnail(((FileEntry) Fragment_list.cachedFiles.get(i)).getName(), 114, 114);
                                            if (bitmap != null) {
                                                holder.icon.setImageBitmap(bitmap);
                                            } else {
                                                holder.icon.setImageResource(iconId);
                                            }
                                        }

                                    }
                                }
                        } catch (Exception e) {
                            // Any failure here is only logged, leaving the icon as set so far.
                            e.printStackTrace();
                        }
                    }
            }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are read from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * Marks every record checked, then has the fragment redraw the list.
     */
    public void selectAll() {
        for(int i=0;i<items.size();i++){
            ((TransferRecord) items.get(i)).setFinished(true);
        }
        fragment.notifyGridChanged();
    }

    /**
     * Clears every record's check flag and redraws.
     */
    public void deselectAll(){
        for(int i=0;i<items.size();i++){
            ((TransferRecord) items.get(i)).setFinished(false);
        }
        fragment.notifyGridChanged();
    }

}
