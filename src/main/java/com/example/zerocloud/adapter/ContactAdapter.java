/*
 * Shows a list of contact backup files, which are held as CloudFile items, one row per item, and
 * gives each row an action panel that can open and close. Tapping a row's check icon stores that
 * row in selectedIndex and redraws, so at most one panel is open. The rename dialog and the delete
 * confirmation act on items.get(selectedIndex), so selectedIndex must point at a row before either
 * is used. Deletes and renames run as background tasks on the TaskQueueThread2 executor and call
 * FileManager with the "CP" tag. They post their outcome to ContactHandler, which clears the
 * selection and redraws.
 */
package com.example.zerocloud.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.filesystem.FileManager;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.stream.QuotaScheduler;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ContactActivity;
import com.example.zerocloud.ui.TaskQueueThread2;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    
    int defaultIndex = 0;
    /**
     * Index of the row whose action panel is open, or -1 for none. getView opens only the row
     * equal to it, and every background result sets it back to -1.
     */
    int selectedIndex = -1;
    
    // 重命名框
    private View renameView;
    /**
     * The rename, delete and file-info dialogs are each built on first use and then reused, so
     * their child views are looked up only once.
     */
    Dialog renameDialog;
    EditText renameEdit;
    private ImageView renameClear;
    private Button renameOk;
    private Button renameCancel;
    FileInfoAdapter fileInfoAdapter;
    View fileInfoView = null;
    Dialog deleteDialog;
    /**
     * Inflated in the constructor and set as the delete dialog's content when showDeleteDialog
     * first builds that dialog.
     */
    View deleteDialogView;
    Dialog fileInfoDialog;
    GridView fileInfoGrid;
    ImageView fileInfoOk;
    private TextView deleteText;
    private Button deleteOk;
    private Button deleteCancel;

    /**
     * Holds CloudFile elements; ContactHandler removes a deleted one on the UI thread.
     */
    List items;
    /**
     * Created while the adapter is constructed, so results are delivered on the looper of the
     * thread that builds the adapter, even though the tasks send them from the executor thread.
     */
    Handler handler = new ContactHandler(this);
    // 主activity基本资源
    Context context;
    TaskQueueThread2 executor;
    /**
     * Built from UILApplication.session in the constructor; the delete and rename tasks call it
     * away from the UI thread.
     */
    FileManager cloudClient;

    View spareDialogView;
    View spareDialogView2;

    /**
     * Leaves items, context and executor null. getCount then reports 0, but getView and the
     * dialogs depend on fields that only the other constructor sets.
     */
    public ContactAdapter() {

    }

    @SuppressLint("UseSparseArrays")
    public ContactAdapter(Context context, List items, TaskQueueThread2 executor) {
        this.context = context;
        this.items = items;
        this.executor = executor;
        this.cloudClient = new FileManager(UILApplication.session);
        deleteDialogView = View.inflate(context, R.layout.dialog_delete, null);
        spareDialogView = View.inflate(context, R.layout.dialog_delete, null);
        spareDialogView2 = View.inflate(context, R.layout.dialog_delete, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 设置每一项的状态
        FileViewHolder holder = null;
        // A new row inflates its layout once and caches its child views in the tag; a recycled row
        // reads them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.upload_item_contact, null);
            holder = new FileViewHolder(this);
            holder.iconView = ((ImageView) convertView.findViewById(R.id.contact_check));
            holder.nameView = ((TextView) convertView.findViewById(R.id.contact_filename));
            holder.timeView = ((TextView) convertView.findViewById(R.id.contact_count));
            holder.headView = ((TextView) convertView.findViewById(R.id.contact_size));
            holder.usernameView = ((TextView) convertView.findViewById(R.id.contact_time));
            holder.progressView = ((TextView) convertView.findViewById(R.id.contact_clientType));
            holder.panelFileView = (LinearLayout) convertView.findViewById(R.id.contact_ll);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.contact_reducation);
            holder.sizeLayout = (LinearLayout) convertView.findViewById(R.id.contact_rename);
            holder.downloadLayout = (LinearLayout) convertView.findViewById(R.id.contact_delete);
            holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.contact_detial);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }

        // 设置Adapter各组件的属性
        holder.nameView.setText(((CloudFile) items.get(position)).shareCode + ".dat");
        // The ids do not match what the views show: contact_count shows priority plus the
        // contact-count suffix, contact_time the minute-formatted modifiedDate, contact_clientType
        // the extension, and contact_size createdTime passed through formatSize.
        holder.timeView.setText(((CloudFile) items.get(position)).priority + "位联系人");
        holder.usernameView.setText(DateFormatter2.formatMinute(((CloudFile) items.get(position)).modifiedDate));
        holder.progressView.setText(((CloudFile) items.get(position)).extension);
        holder.headView.setText(FormatUtils.formatSize(((CloudFile) items.get(position)).createdTime));
        
        // 为主页面和panel添加监听器
        holder.iconView.setOnClickListener(new ContactCheckListener(this, holder, position));
        // Listeners are rebuilt on every bind because a recycled row now stands for a new
        // position. The contact_reducation panel restores, contact_rename renames, contact_delete
        // deletes and contact_detial shows details. Rename and delete carry no position and use
        // selectedIndex.
        holder.progressLayout.setOnClickListener(new RestoreClickListener(this, position));
        holder.sizeLayout.setOnClickListener(new RenameClickListener2(this));
        holder.downloadLayout.setOnClickListener(new DeleteClickListener(this));
        holder.messageLayout.setOnClickListener(new DetailClickListener(this, position));

        // The panel and icon are reset from selectedIndex on every bind, so a recycled row never
        // keeps another row's open panel.
        if (position == selectedIndex) {
            holder.panelFileView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.fragment_item_cked);
        } else {
            holder.panelFileView.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.fragment_item_ck);
        }
        return convertView;
    }

    /**
     * 联系人个数
     */
    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * 获取每一项
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取每一项 ID
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id shifts down by one after an earlier row is deleted.
        return position;
    }

    final void showRenameDialog() {
        // Built once; later calls only refill the text and show the dialog again.
        if (renameDialog == null) {
            renameDialog = new Dialog(context, R.style.FullHeightDialog);
            renameView = View.inflate(context, R.layout.dialog_rename, null);
            renameDialog.setContentView(renameView);
            renameEdit = (EditText) renameView.findViewById(R.id.dialog_rename_et);
            renameClear = (ImageView) renameView.findViewById(R.id.dialog_rename_clear);
            renameOk = (Button) renameView.findViewById(R.id.dialog_rename_ok);
            renameCancel = (Button) renameView.findViewById(R.id.dialog_rename_cancel);
            // 添加监听器
            renameOk.setOnClickListener(new RenameConfirmListener(this));
            renameCancel.setOnClickListener(new CloseDialogListener(this));
            renameClear.setOnClickListener(new ClearNameListener(this));
        }
        // Fills the field with the selected item's shareCode, so selectedIndex must be a valid
        // row; with -1, items.get throws IndexOutOfBoundsException.
        renameEdit.setText(((CloudFile) items.get(selectedIndex)).shareCode);
        renameDialog.show();
        BaseActivity.startTimer(context);
    }

    @SuppressWarnings("deprecation")
    public void showFileInfo(int position)
    {
        CloudFile attribute = (CloudFile) items.get(position);
        if (fileInfoDialog == null) {
            fileInfoAdapter = new FileInfoAdapter(context);
            fileInfoView = View.inflate(context, R.layout.activity_fileinfo, null);
            fileInfoDialog = new Dialog(context, R.style.FullHeightDialog);
            fileInfoDialog.setContentView(fileInfoView);
            fileInfoGrid = (GridView) fileInfoView.findViewById(R.id.fileinfo_gridview);
            fileInfoOk = (ImageView) fileInfoView.findViewById(R.id.fileinfo_ok);
            // The column count is set only when the dialog is first built, from the first item's
            // children: more than two gives 3 columns, otherwise 2. Example: opening an item with
            // 3 children first fixes 3 columns, even for a later item with one child.
            if (attribute.children.size() > 2) {
                fileInfoGrid.setNumColumns(3);
            } else {
                fileInfoGrid.setNumColumns(2);
            }
            fileInfoGrid.setAdapter(fileInfoAdapter);
            fileInfoOk.setOnClickListener(new DismissTimerListener(this));
        }
        QuotaScheduler quotaPolicy;
        // The version is narrowed to int. If the QuotaScheduler constructor throws, the trace is
        // printed and the children still go to setData, with a null policy.
        try {
            quotaPolicy = new QuotaScheduler((int) attribute.version, 1, 4, attribute.children.size(), attribute.createdTime);
        } catch (Exception e) {
            e.printStackTrace();
            quotaPolicy = null;
        }
        fileInfoAdapter.setData(attribute.children, quotaPolicy);
        fileInfoDialog.show();

    }

    final void showDeleteDialog() {
        // Built once from deleteDialogView. Confirm deletes the selected item; cancel only
        // dismisses.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(context, R.style.FullHeightDialog);
            deleteDialog.setContentView(deleteDialogView);
            deleteText = (TextView) deleteDialogView.findViewById(R.id.dialog_delete_text);
            deleteOk = (Button) deleteDialogView.findViewById(R.id.dialog_delete_ok);
            deleteCancel = (Button) deleteDialogView.findViewById(R.id.dialog_delete_cancel);
            deleteOk.setOnClickListener(new DeleteConfirmListener3(this));
            deleteCancel.setOnClickListener(new DeleteCancelListener4(this));
        }
        deleteDialog.show();
    }

    /**
     * The adapter's context must be a ContactActivity or the cast fails; the chosen item goes to
     * its showOverwritePopup.
     */
    final void openContact(int position) {
        ((ContactActivity) context).showOverwritePopup((CloudFile) items.get(position));
    }

    /**
     * 删除联系人
     * 
     * @param contact
     */
    void uploadContact(CloudFile contact) {
        // The queued ContactUploadTask deletes the file with the "CP" tag. On success the handler
        // removes this same object from items.
        executor.enqueue(new ContactUploadTask(this, contact));
    }

    final void renameContact(int position, String name, String newName) {
        // Queues a RenameTask; the position is looked up in items when the task runs on the
        // executor, not now.
        executor.enqueue(new RenameTask(this, position, name, newName));
    }
    
}
