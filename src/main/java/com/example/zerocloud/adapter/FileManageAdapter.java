/*
 * Binds transfer records to file-management rows, each with a hidden action panel for rename,
 * move, download and delete. At most one panel is open, the row at selectedPosition (-1 for none),
 * and every action listener sets or clears that index and redraws. Rename and delete dialogs are
 * built on first use and reused, with their confirm button rebound to the current row each time
 * they open, while downloads and moves are handed to the fragment as one-record lists.
 */
package com.example.zerocloud.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.FileEntry;
import com.example.zerocloud.model.ItemRegistry;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FileManageAdapter extends BaseAdapter {
Context context;
    List items;
    private Animation inAnimation = null;
    Fragment_list fragment = null;
    /**
     * Row whose action panel is open, or -1; getView compares each position with it.
     */
    int selectedPosition = -1;
    View renameView = null;
    View deleteView = null;
    View hintView = null;
    View moveView = null;
    View newFolderView = null;
    List pathList = ItemRegistry.getItems();
    EditText nameEdit;
    Button renameOk;
    Button deleteOk;
    Button renameCancel;
    Button deleteCancel;
    PopupWindow popup;
    /**
     * Built lazily by showDeleteDialog; the cancel and confirm listeners dismiss it.
     */
    Dialog deleteDialog;
    Dialog renameDialog;
    ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(-2, -2);
    ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams( -1, -1);
    String[] strings  = UILApplication.fileExtensions;
    /**
     * Lower-case extensions that are shown with a thumbnail.
     */
    List imageExtensions = new ArrayList();
    /**
     * Updated by isPopupShowing on each call to reflect whether the popup is currently showing.
     */
    boolean popupShowing = false;
    /**
     * Replaced on every downloadItem call, so only the current selection is sent.
     */
    ArrayList selectedItems = new ArrayList();
    /**
     * Reused for every move: MoveClickListener clears it and adds one record before passing it to
     * the fragment.
     */
    List moveItems;
    /**
     * Dialog layouts are inflated once here; showRenameDialog and showDeleteDialog reuse
     * renameView and deleteView on every open.
     */
    public FileManageAdapter(Context context, List items, Fragment_list fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        initImageExtensions();
        moveItems = new ArrayList();

        hintView = View.inflate(context, R.layout.dialog_hint, null);
        deleteView = View.inflate(context, R.layout.dialog_delete, null);
        moveView = View.inflate(context, R.layout.dialog_movefilepath, null);
        renameView = View.inflate(context, R.layout.dialog_rename, null);
        newFolderView = View.inflate(context, R.layout.dialog_newpkg, null);
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.item_in);
        inAnimation.setAnimationListener(new AnimationEndListener());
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
        String fileType = null;
        ItemViewHolder holder;

        // A recycled view keeps its holder as tag, so the lookups below run once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item2, null);
            holder = new ItemViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_iv);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_filename);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            holder.sizeView = (TextView) convertView.findViewById(R.id.item_size);

            holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_check);
            holder.checkedLayout = (LinearLayout) convertView.findViewById(R.id.item_ll);
            holder.renameLayout = (LinearLayout) convertView.findViewById(R.id.item_rename);
            holder.moveLayout = (LinearLayout) convertView.findViewById(R.id.item_move);
            holder.downLayout = (LinearLayout) convertView.findViewById(R.id.item_down);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.item_delete);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.checkedLayout.setVisibility(View.GONE);
        // Listeners are rebuilt on every bind so each captures the row's current position rather
        // than the one a recycled view last showed.
        holder.deleteLayout.setOnClickListener(new DeleteClickListener2(this, position));
        holder.renameLayout.setOnClickListener(new RenameClickListener(this, position));
        holder.downLayout.setOnClickListener(new DownloadClickListener3(this, position));
        holder.moveLayout.setOnClickListener(new MoveClickListener(this, position));
        holder.checkIcon.setOnClickListener(new CheckToggleListener( this, position, holder));
        // Panel state and check icon are reset on every bind because recycled rows may still show
        // another row's open panel.
        if(position == selectedPosition){
            holder.checkedLayout.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.fragment_item_cked);
        }else{
            holder.checkedLayout.setVisibility(View.GONE);
            holder.checkIcon.setImageResource(R.drawable.fragment_item_ck);
        }
        //设置item的icon图标等属性
        TransferRecord item = (TransferRecord) items.get(position);
        // Records with paused false are shown as folders with no size; the rest as files.
        if(!item.isPaused()){               //当前为文件夹
            holder.icon.setImageResource(R.drawable.folder);
            holder.timeView.setText(DateFormatter2.formatMinute(item.getDate()));
            holder.sizeView.setText("");
        } else{
            holder.icon.setImageResource(R.drawable.file_default);
            holder.timeView.setText(DateFormatter2.formatMinute(item.getDate()));
            holder.sizeView.setText(FormatUtils.formatSize(item.getState().size));
            // The path is trimmed before the extension is taken, so trailing spaces don't end up
            // in it.
            String name = item.getPath().trim();
            // "Report.PDF" yields "pdf" and looks up drawable file_pdf; getIdentifier returns 0
            // when it is absent, keeping file_default.
            int fileIndex = name.lastIndexOf(".");
            if (fileIndex != -1) {
                fileType = name.substring(fileIndex+1);
                fileType = fileType.toLowerCase();

                try {
                    int   iconId  =  context.getResources().getIdentifier("file_"  +  fileType,  "drawable",  context.getPackageName());

                    if(iconId  >  0){
                        holder.icon.setImageResource(iconId);
                    }
                    // A cached entry equal to this record makes its local name the remark, which
                    // DownloadClickListener3 treats as already downloaded.
                    for (int i = 0; i < Fragment_list.cachedFiles.size(); i++) {
                        if (item.equals(Fragment_list.cachedFiles.get(i))) {
                            item.setRemark(((FileEntry) Fragment_list.cachedFiles.get(i)).getName());
                            //图片类型显示缩略图
                            if (imageExtensions.contains(fileType)) {
                                Bitmap bitmap = BitmapUtil.getOrLoadThumbnail(((FileEntry) Fragment_list.cachedFiles.get(i)).getName(), 114, 114);
                                    // When no thumbnail loads, the local file is taken as gone:
                                    // its database row, keyed by user id and totalBytes, is
                                    // deleted, the fragment reloads, the remark is reset to empty
                                    // so the file can be downloaded again, and the list redraws.
                                    if (bitmap != null) {
                                        holder.icon.setImageBitmap(bitmap);
                                    } else {
                                        //路径没取到，也就说没文件，就是说文件不存在,删除本地路径
                                        DatabaseHelper.getInstance(context).deleteNetFile(UILApplication.session.getUser().id, item.totalBytes);
                                        fragment.loadFileList();
                                        item.setRemark("");
                                        notifyDataSetChanged();
                                    }
                            }

                        }
                    }

                } catch (Exception e) {
                    // Failures are only logged; the name is still set below because that step is
                    // outside the try.
                    e.printStackTrace();
                }

            }
        }

        holder.nameView.setText(item.getPath());

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the TransferRecord itself, and getItemId the position.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Handles a popup that was never created by reporting false, and caches the answer in
     * popupShowing.
     */
    public boolean isPopupShowing(){
        popupShowing = popup != null && popup.isShowing();
        return popupShowing;
    }

    /**
     * Has no null check, so callers test isPopupShowing first, as RenameClickListener does.
     */
    public void dismissPopup(){
        popup.dismiss();
    }

    /**
     * Records with paused false are refused with a toast and the fragment's view reset; others are
     * sent to sendToTranslate as a fresh one-element list.
     */
    public void downloadItem(final int position){
        if(!((TransferRecord) items.get(position)).paused){
            ToastUtil.show(context, "暂不支持文件夹下载！");
            fragment.resetView();
        }else {
            selectedItems = new ArrayList();
            selectedItems.add(items.get(position));
            fragment.sendToTranslate(selectedItems);

        }
    }

    /**
     * The field lookups and cancel listener are set up only when the dialog is first built; later
     * calls just refill the name from the record's path and show it.
     */
    public void showRenameDialog(final int position){
        String name = ((TransferRecord) items.get(position)).getPath();
        if(renameDialog == null){
            renameDialog = new Dialog(context, R.style.FullHeightDialog);
            renameDialog.setContentView(renameView, wrapParams);
            this.nameEdit = (EditText) renameView.findViewById(R.id.dialog_rename_et);
            this.renameOk = (Button) renameView.findViewById(R.id.dialog_rename_ok);
            this.renameCancel = (Button) renameView.findViewById(R.id.dialog_rename_cancel);
            this.renameCancel.setOnClickListener(new RenameCancelListener2(this));

        }
        // 每次显示时绑定当前条目
        nameEdit.setText(name);
        // Rebinding the confirm button each time makes it act on the row that opened the dialog;
        // the position is read again from items on confirm.
        this.renameOk.setOnClickListener(new RenameConfirmListener3(this, position));
        renameDialog.show();
    }

    /**
     * Built once like the rename dialog; the selection is cleared right after the dialog opens,
     * and the caller redraws.
     */
    public void showDeleteDialog(final int position){
        if(deleteDialog == null) {
            deleteDialog = new Dialog(context, R.style.FullHeightDialog);
            deleteDialog.setContentView(deleteView, wrapParams);

            this.deleteOk = (Button) deleteView.findViewById(R.id.dialog_delete_ok);
            this.deleteCancel = (Button) deleteView.findViewById(R.id.dialog_delete_cancel);
            this.deleteCancel.setOnClickListener(new DeleteCancelListener3(this));
        }
        // 每次显示时绑定当前条目
        this.deleteOk.setOnClickListener(new DeleteConfirmListener2(this, position));
        deleteDialog.show();
        selectedPosition = -1;
    }



}
