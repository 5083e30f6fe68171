/*
 * Backs a list of TransferRecord rows and owns the dialogs that act on the selected row. getView
 * builds each row, picks an icon from the extension or a cached thumbnail, and wires per-row click
 * listeners. The listener classes in this package read selectedPosition and items and call back
 * into the show methods and dialog fields. Folder statistics take a round trip:
 * loadSelectedFolderStats runs FolderStatsLoader on a new thread, which posts to handler, and
 * AdapterMessageHandler then calls showFolderInfo before addFolderStats. Each dialog is built on
 * first show and reused afterwards.
 */
package com.example.zerocloud.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.cloud.model.ConnectionConfig;
import com.example.zerocloud.cloud.model.FileVersion;
import com.example.zerocloud.stream.QuotaScheduler;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.CachedFile;
import com.example.zerocloud.model.ItemRegistry;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.ui.ChineseNameComparator;
import com.example.zerocloud.ui.ProgressTextDialog;
import com.example.zerocloud.ui.graphical.NamespaceUsage;
import com.example.zerocloud.util2.BitmapUtil;
import com.example.zerocloud.util2.DateFormatter2;
import com.example.zerocloud.util2.FormatUtils;
import com.example.zerocloud.util2.ToastUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FileListAdapter extends BaseAdapter {
    Context context = null;
    /**
     * Holds TransferRecord rows. getView, the dialogs and the listeners cast its elements to that
     * type, and DeleteOkListener removes from it directly.
     */
    List items;
    Fragment_list fileFragment = null;
    /**
     * Index into items of the row whose action panel is open, or -1 for none. showRenameDialog,
     * showDeleteDialog and FolderStatsLoader index items with it, so it must be valid when they
     * run.
     */
    int selectedPosition = -1;

    private Animation itemInAnimation = null;
    List sourceItems = ItemRegistry.getItems();
    /**
     * Wrap-content params shared by the rename and delete dialogs.
     */
    ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Set in the constructor to 90% of the screen width and 80% of its height, using integer math;
     * a 1080x1920 screen gives 972x1536. Used for the folder-info dialog.
     */
    ViewGroup.LayoutParams dialogLayoutParams = null;
    //some shared params
    String[] uiStrings = UILApplication.fileExtensions;
    /**
     * Lowercase extensions whose cached files get a bitmap thumbnail in getView; filled by
     * initImageExtensions.
     */
    List imageExtensions = new ArrayList();
    /**
     * Last value computed by isPopupShowing.
     */
    boolean popupShowing = false;
    /**
     * Reused list that selectFile clears and fills with one record before handing it to the
     * fragment.
     */
    ArrayList selectedItems = new ArrayList();
    /**
     * Set by showRenameDialog from the selected row's path, which is split at the last dot into
     * base name and extension.
     */
    String currentName = "";
    String currentBaseName = "";
    String currentExtension = "";
    //for fileinfo
    FileInfoAdapter fileInfoAdapter;
    View fileInfoView = null;
    Dialog fileInfoDialog;
    GridView fileInfoGridView;
    ImageView fileInfoOkButton;
    //for foldinfo
    View folderInfoView;
    Dialog folderInfoDialog;
    TextView folderSizeText;
    TextView folderFileSizeText;
    TextView folderTitleText;

    /**
     * Host of each connection config, in comparator order; updatePieChart matches namespace names
     * against these.
     */
    List chartLabels;

    PieChart pieChart;

    /**
     * Per-namespace NamespaceUsage totals. showFolderInfo creates the list and addFolderStats
     * rebuilds it, so showFolderInfo must have run first.
     */
    List pieEntries;
    ImageView folderInfoOkButton;

    //for rename
    Dialog renameDialog;
    EditText renameEditText;
    ImageView renameClearButton;
    Button renameOkButton;
    Button renameCancelButton;

    //for delete
    Dialog deleteDialog;
    TextView deleteText;
    Button deleteOkButton;
    Button deleteCancelButton;

    View renameView = null;
    View deleteView = null;
    View hintView = null;

    List pendingItems;

    //some utilities
    DatabaseHelper cacheManager;

    //for size sum
    private long totalSize = 0;

    //for load dir size
    Handler handler = new AdapterMessageHandler(this);
    /**
     * Dismissed by AdapterMessageHandler when a folder-stats result of either kind arrives.
     */
    ProgressTextDialog progressDialog;

    /**
     * isPopupShowing treats null as not showing. dismissPopup needs a non-null window, so callers
     * check isPopupShowing first, as RenameItemClickListener does.
     */
    PopupWindow popupWindow;

    /**
     * Stores the collaborators, gets the DatabaseHelper instance, loads the row animation and
     * builds the chart labels. BaseActivity.instance must already exist, because its screen
     * metrics size the folder-info dialog.
     */
    public FileListAdapter(Context context, List items, Fragment_list fragment, ProgressTextDialog progressDialog, ChineseNameComparator comparator) {
        this.context = context;
        this.items = items;
        this.fileFragment = fragment;
        this.progressDialog = progressDialog;
        cacheManager = DatabaseHelper.getInstance(context);

        initImageExtensions();

        pendingItems = new ArrayList();
        hintView = View.inflate(context, R.layout.dialog_hint, null);

        itemInAnimation = AnimationUtils.loadAnimation(context, R.anim.item_in);
        itemInAnimation.setAnimationListener(new AnimationEndListener());

        //calculate the dialog layoutparams
        dialogLayoutParams = new ViewGroup.LayoutParams(BaseActivity.instance.metrics.widthPixels * 9 / 10, BaseActivity.instance.metrics.heightPixels * 8 / 10);

        //labels for the pie chart
        List bucketList = UILApplication.session.getConnectionConfigs();
        // Sorts the list returned by getConnectionConfigs in place. Because chartLabels starts out
        // null, the labels are then built here, one host per config, in that order.
        Collections.sort(bucketList, comparator);
        if (chartLabels == null) {
            chartLabels = new ArrayList();
            for (ConnectionConfig connectionConfig : (List<ConnectionConfig>) bucketList) {
                chartLabels.add(connectionConfig.getHost());
            }
        }
    }

    /**
     * Entries are lowercase because getView lowercases the extension before the contains check.
     */
    private void initImageExtensions() {
        imageExtensions.add("jpeg");
        imageExtensions.add("jpg");
        imageExtensions.add("png");
        imageExtensions.add("gif");
        imageExtensions.add("bmp");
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

    /**
     * Reuses convertView through a FileItemHolder stored as its tag, then rebinds listeners,
     * selection state, progress, icon, size and name for this position. Listeners are created on
     * every call, so ExpandToggleListener and ItemOpenListener capture the current position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileItemHolder fileItemHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item2, null);
            fileItemHolder = new FileItemHolder(this);
            fileItemHolder.thumbnail = (ImageView) convertView.findViewById(R.id.item_iv);
            fileItemHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_downloading);
            fileItemHolder.nameText = (TextView) convertView.findViewById(R.id.item_filename);
            fileItemHolder.timeText = (TextView) convertView.findViewById(R.id.item_time);
            fileItemHolder.sizeText = (TextView) convertView.findViewById(R.id.item_size);
            fileItemHolder.container = (RelativeLayout) convertView.findViewById(R.id.layout);
            fileItemHolder.checkIcon = (ImageView) convertView.findViewById(R.id.item_check);
            fileItemHolder.checkedPanel = (LinearLayout) convertView.findViewById(R.id.item_ll);
            // View ids and holder names differ: item_rename is held as deletePanel and item_delete
            // as sharePanel.
            fileItemHolder.deletePanel = (LinearLayout) convertView.findViewById(R.id.item_rename);
            fileItemHolder.detailPanel = (LinearLayout) convertView.findViewById(R.id.item_move);
            fileItemHolder.actionPanel = (LinearLayout) convertView.findViewById(R.id.item_down);
            fileItemHolder.sharePanel = (LinearLayout) convertView.findViewById(R.id.item_delete);
            fileItemHolder.openPanel = (LinearLayout) convertView.findViewById(R.id.item_info);
            convertView.setTag(fileItemHolder);
        } else {
            fileItemHolder = (FileItemHolder) convertView.getTag();
        }
        fileItemHolder.checkedPanel.setVisibility(View.GONE);
        // sharePanel (item_delete) opens the delete dialog and deletePanel (item_rename) opens the
        // rename dialog.
        fileItemHolder.sharePanel.setOnClickListener(new DeleteItemClickListener(this));
        fileItemHolder.deletePanel.setOnClickListener(new RenameItemClickListener(this));
        fileItemHolder.actionPanel.setOnClickListener(new DownloadClickListener(this));
        fileItemHolder.detailPanel.setOnClickListener(new MoveToSelectedListener(this));
        fileItemHolder.container.setOnClickListener(new ExpandToggleListener(this, fileItemHolder, position));
        fileItemHolder.openPanel.setOnClickListener(new ItemOpenListener(this, position));

        // Only the selected row shows its checked panel and checked icon. Every other row is
        // reset, since a recycled view may still carry the old state.
        if (position == selectedPosition) {
            fileItemHolder.checkedPanel.setVisibility(View.VISIBLE);
            fileItemHolder.checkIcon.setImageResource(R.drawable.fragment_item_cked);
        } else {
            fileItemHolder.checkedPanel.setVisibility(View.GONE);
            fileItemHolder.checkIcon.setImageResource(R.drawable.fragment_item_ck);
        }

        TransferRecord fileItem = (TransferRecord) items.get(position);
        // The progress bar shows only when paused is true and the record's state is selected.
        if (fileItem.paused) {
            if (fileItem.state.selected) {
                fileItemHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                fileItemHolder.progressBar.setVisibility(View.GONE);
            }
        } else {
            fileItemHolder.progressBar.setVisibility(View.GONE);
        }

        // When isPaused() is false the row gets the folder icon and no size. Otherwise it gets the
        // file icon and the state's createdTime formatted as a size.
        if (!fileItem.isPaused()) {
            fileItemHolder.thumbnail.setImageResource(R.drawable.folder);
            fileItemHolder.timeText.setText(DateFormatter2.formatMinute(fileItem.getDate()));
            fileItemHolder.sizeText.setText("");
        } else {
            fileItemHolder.thumbnail.setImageResource(R.drawable.file_default);
            fileItemHolder.timeText.setText(DateFormatter2.formatMinute(fileItem.getDate()));
            fileItemHolder.sizeText.setText(FormatUtils.formatSize(fileItem.getState().createdTime));

            String fileName = fileItem.getPath().trim();
            // The extension is the text after the last dot, lowercased: "Report.PDF" gives "pdf"
            // and a lookup of drawable file_pdf. getIdentifier returns 0 when no such drawable
            // exists, so the default icon stays.
            int index = fileName.lastIndexOf(".");
            if (index != -1) {
                String extendName = fileName.substring(index + 1).toLowerCase();
                try {
                    int id = context.getResources().getIdentifier("file_" + extendName, "drawable",
                            context.getPackageName());
                    if (id > 0) {
                        fileItemHolder.thumbnail.setImageResource(id);
                    }

                    // Scans the cached-file list for an entry equal to this record. A match stores
                    // the cached name in the remark and uses it as a local file path.
                    for (int j = 0; j < Fragment_list.cachedFiles.size(); j++) {
                        if (fileItem.equals(Fragment_list.cachedFiles.get(j))) {
                            fileItem.setRemark(((CachedFile) Fragment_list.cachedFiles.get(j)).getName());

                            File file = new File(fileItem.getRemark());
                            if (file.exists()) {
                                // Only image extensions get a 114x114 bitmap thumbnail; if loading
                                // returns null, the extension icon id is used instead.
                                if (imageExtensions.contains(extendName)) {
                                    Bitmap bitmap = BitmapUtil.getOrLoadThumbnail(
                                            ((CachedFile) Fragment_list.cachedFiles.get(j)).getName(), 114, 114);
                                    if (bitmap != null) {
                                        fileItemHolder.thumbnail.setImageBitmap(bitmap);
                                    } else {
                                        fileItemHolder.thumbnail.setImageResource(id);
                                    }
                                }

                                notifyDataSetChanged();
                            } else {
                                // When the cached path no longer exists, the cache record is
                                // deleted, the fragment reloads its list, the remark is cleared
                                // and the scan stops.
                                cacheManager.deleteNetFile(UILApplication.session.getCurrentUser().id, fileItem.totalBytes);
                                fileFragment.loadFileList();
                                fileItem.setRemark("");
                                notifyDataSetChanged();

                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        fileItemHolder.nameText.setText(fileItem.getPath());
        return convertView;
    }

    /**
     * Recomputes popupShowing on each call and returns false when popupWindow is null.
     */
    public boolean isPopupShowing() {
        popupShowing = popupWindow != null && popupWindow.isShowing();
        return popupShowing;
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * A record whose paused flag is false gets a toast and a view reset from the fragment. Any
     * other record is passed to sendToTranslate as a one-element list in selectedItems.
     */
    public void selectFile(int position) {
        if (((TransferRecord) items.get(position)).paused == false) {
            ToastUtil.show(context, "暂不支持文件夹下载！");
            fileFragment.resetView();
        } else {
            selectedItems.clear();
            selectedItems.add(items.get(position));
            fileFragment.sendToTranslate(selectedItems);
        }
    }

    /**
     * Reads the selected row's path, so selectedPosition must be a valid index. The split uses the
     * last dot and keeps the dot in the extension: "a.tar.gz" gives "a.tar" and ".gz", "readme"
     * gives "readme" and "", and ".bashrc" gives "" and ".bashrc".
     */
    public void showRenameDialog() {
        currentName = ((TransferRecord) items.get(selectedPosition)).getPath();
        if (currentName.lastIndexOf(".") == -1) {
            currentBaseName = currentName;
            currentExtension = "";
        } else {
            currentBaseName = currentName.substring(0, currentName.lastIndexOf("."));
            currentExtension = currentName.substring(currentName.lastIndexOf("."));
        }

        // The dialog, its views and its listeners are built once; later calls only reset the text
        // and show it.
        if (renameDialog == null) {
            renameView = View.inflate(context, R.layout.dialog_rename, null);
            renameDialog = new Dialog(context, R.style.FullHeightDialog);
            renameDialog.setContentView(renameView, itemLayoutParams);

            renameEditText = (EditText) renameView.findViewById(R.id.dialog_rename_et);
            renameClearButton = (ImageView) renameView.findViewById(R.id.dialog_rename_clear);
            renameOkButton = (Button) renameView.findViewById(R.id.dialog_rename_ok);
            renameCancelButton = (Button) renameView.findViewById(R.id.dialog_rename_cancel);

            renameEditText.requestFocus();

            renameClearButton.setOnClickListener(new ClearNameListener2(this));
            renameOkButton.setOnClickListener(new RenameConfirmListener2(this));
            renameCancelButton.setOnClickListener(new RenameCancelListener(this));
        }

        // Only the base name goes into the field; the extension stays in currentExtension.
        renameEditText.setText(currentBaseName);
        renameDialog.show();
        BaseActivity.startTimer(context);
    }

    /**
     * Uses the record's state as a CloudFile. A createdTime of 0 shows a toast and clears the
     * selection instead of opening the dialog.
     */
    public void showFileInfo(int position) {
        CloudFile cloudFile = ((TransferRecord) items.get(position)).state;
        if (cloudFile.createdTime == 0) {
            ToastUtil.show(context, "文件长度为0");
            selectedPosition = -1;
            notifyDataSetChanged();
        } else {
            if (fileInfoDialog == null) {
                fileInfoAdapter = new FileInfoAdapter(context);
                fileInfoView = View.inflate(context, R.layout.activity_fileinfo, null);
                fileInfoDialog = new Dialog(context, R.style.FullHeightDialog);
                fileInfoDialog.setContentView(fileInfoView);
                fileInfoGridView = (GridView) fileInfoView.findViewById(R.id.fileinfo_gridview);
                fileInfoOkButton = (ImageView) fileInfoView.findViewById(R.id.fileinfo_ok);

                // The column count is set only when the dialog is first built: 3 if that file has
                // more than 2 children, otherwise 2.
                if (cloudFile.children.size() > 2) {
                    fileInfoGridView.setNumColumns(3);
                } else {
                    fileInfoGridView.setNumColumns(2);
                }
                fileInfoGridView.setAdapter(fileInfoAdapter);
                fileInfoOkButton.setOnClickListener(new FileInfoOkListener(this));
            }
            // If the QuotaScheduler constructor throws, the error is printed and setData receives
            // null as the helper.
            QuotaScheduler tmpHelper = null;
            try {
                tmpHelper = new QuotaScheduler((int) cloudFile.version, 1, 4, cloudFile.children.size(), cloudFile.createdTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fileInfoAdapter.setData(cloudFile.children, tmpHelper);
            fileInfoDialog.show();
        }
    }

    /**
     * Builds the folder-info dialog on first use, including pieEntries and the text views that
     * addFolderStats writes, then sets the title and shows it.
     */
    public void showFolderInfo(CloudFolder cloudFolder) {

        if (folderInfoDialog == null) {
            folderInfoView = View.inflate(context, R.layout.activity_folderinfo, null);
            folderInfoDialog = new Dialog(context, R.style.FullHeightDialog);
            folderInfoDialog.setContentView(folderInfoView, dialogLayoutParams);
            folderSizeText = (TextView) folderInfoView.findViewById(R.id.namespace_size);
            folderFileSizeText = (TextView) folderInfoView.findViewById(R.id.namespace_filesize);
            folderTitleText = (TextView) folderInfoView.findViewById(R.id.folderinfo_title);
            pieChart = (PieChart) folderInfoView.findViewById(R.id.piechart);
            folderInfoOkButton = (ImageView) folderInfoView.findViewById(R.id.fileinfo_ok);
            folderInfoOkButton.setOnClickListener(new FolderInfoOkListener(this));

            pieEntries = new ArrayList();

            pieChart.setUsePercentValues(true);
            pieChart.setDescription("");
            pieChart.b(5, 10, 5, 5);

            pieChart.setDragDecelerationFrictionCoef(0.95f);

            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColorTransparent(true);

            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setTransparentCircleAlpha(110);

            pieChart.setHoleRadius(0);
            pieChart.setTransparentCircleRadius(0);

            pieChart.setDrawCenterText(true);

            pieChart.setRotationAngle(0);
            // enable rotation of the chart by touch
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.a(1400, com.github.mikephil.charting.a.ag.EaseInOutQuad);
        }

        folderTitleText.setText(cloudFolder.name);
        folderInfoDialog.show();
    }

    /**
     * Builds the delete dialog once, with DeleteOkListener and DeleteCancelListener, then picks
     * the prompt from the selected record's paused flag. selectedPosition must be valid.
     */
    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteView = View.inflate(context, R.layout.dialog_delete, null);
            deleteDialog = new Dialog(context, R.style.FullHeightDialog);
            deleteDialog.setContentView(deleteView, itemLayoutParams);

            deleteText = (TextView) deleteView.findViewById(R.id.dialog_delete_text);
            deleteOkButton = (Button) deleteView.findViewById(R.id.dialog_delete_ok);
            deleteCancelButton = (Button) deleteView.findViewById(R.id.dialog_delete_cancel);

            deleteOkButton.setOnClickListener(new DeleteOkListener(this));
            deleteCancelButton.setOnClickListener(new DeleteCancelListener(this));
        }

        if (((TransferRecord) items.get(selectedPosition)).paused) {
            deleteText.setText("确定要删除该文件吗？");
        } else {
            deleteText.setText("    确定要删除该文件夹下面的文件及文件夹吗？");
        }
        deleteDialog.show();
    }

    /**
     * Builds one y value and one label per usage entry, then applies the dataset to pieChart.
     * Every entry but the last gets ratioPercent of its size against totalSize, so totalSize must
     * already hold the folder sum.
     */
    private void updatePieChart(List pieEntries) {
        ArrayList yVals = new ArrayList();

        for (int i = 0; i < pieEntries.size(); i++) {
            // With a single entry yVals is still empty here, so that entry gets exactly 100. With
            // no entries the loop never runs and the chart gets empty lists.
            if (i == pieEntries.size() - 1) {
                // the last slice takes the remainder up to 100
                float yValue = 100;
                Iterator iterator = yVals.iterator();
                while (iterator.hasNext()) {
                    Entry entry = (Entry) iterator.next();
                    yValue -= entry.b();
                }
                yVals.add(new Entry(yValue, i));
            } else {
                yVals.add(new Entry(FormatUtils.ratioPercent(((NamespaceUsage) pieEntries.get(i)).size, totalSize), i));
            }
        }

        ArrayList xVals = new ArrayList();
        // A host label is used when a namespace name equals it, and the namespace name otherwise,
        // so xVals has one label for each entry in yVals.
        for (int i = 0; i < pieEntries.size(); i++) {
            String ns = ((NamespaceUsage) pieEntries.get(i)).getNamespace().name;
            boolean labelled = false;
            for (String chartLabel : (List<String>) chartLabels) {
                if (chartLabel.equals(ns)) {
                    xVals.add(chartLabel);
                    labelled = true;
                    break;
                }
            }
            if (!labelled) {
                xVals.add(ns);
            }
        }

        // create a dataset
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.b(2f);
        dataSet.c(5f);

        // add a lot of colors
        ArrayList colors = new ArrayList();
        for (int c : com.github.mikephil.charting.i.a.e)
            colors.add(c);
        for (int c : com.github.mikephil.charting.i.a.b)
            colors.add(c);
        for (int c : com.github.mikephil.charting.i.a.d)
            colors.add(c);
        for (int c : com.github.mikephil.charting.i.a.a)
            colors.add(c);
        for (int c : com.github.mikephil.charting.i.a.c)
            colors.add(c);

        colors.add(com.github.mikephil.charting.i.a.a());

        dataSet.a(colors);

        PieData data = new PieData(xVals, dataSet);
        data.a(new com.github.mikephil.charting.d.e());
        data.a(11f);
        data.b(Color.WHITE);
        pieChart.setData(data);

        // undo all highlights
        pieChart.a((com.github.mikephil.charting.e.d[]) null);
        pieChart.invalidate();
    }

    /**
     * Its result returns through handler, whose AdapterMessageHandler shows the folder dialog and
     * then calls addFolderStats.
     */
    final void loadSelectedFolderStats() {
        //start background thread.
        new Thread(new FolderStatsLoader(this)).start();
    }

    /**
     * This runs on the main thread from the handler and starts from empty totals for each folder.
     * Each child's size goes to the entry with the same namespace reference, and a new entry is
     * made when none matches.
     */
    public void addFolderStats(List files) {
        // Totals are reset so that reopening a folder does not add to the previous sums.
        totalSize = 0;
        pieEntries.clear();
        for (CloudFile file : (List<CloudFile>) files) {
            // createdTime is summed as the folder size; it is the same field getView formats as a
            // row's size.
            totalSize += file.createdTime;
            // One QuotaScheduler is made per file, and sizeAt(i) supplies the amount credited to
            // child i's namespace. For example, two files that each have a child whose namespace
            // is the same object N give one entry for N holding both amounts.
            QuotaScheduler tmpHelper = new QuotaScheduler((int) file.version, 1, 4, file.children.size(), file.createdTime);
            for (int i = 0; i < file.children.size(); i++) {
                FileVersion fileVersion = (FileVersion) file.children.get(i);
                boolean found = false;
                for (NamespaceUsage namespaceUsage : (List<NamespaceUsage>) pieEntries) {
                    if (namespaceUsage.getNamespace() == fileVersion.namespace) {
                        found = true;
                        namespaceUsage.addSize(tmpHelper.sizeAt(i));
                        break;
                    }
                }
                if (!found) {
                    NamespaceUsage namespaceUsage = new NamespaceUsage();
                    namespaceUsage.setNamespace(fileVersion.namespace);
                    namespaceUsage.addSize(tmpHelper.sizeAt(i));
                    pieEntries.add(namespaceUsage);
                }
            }
        }

        // Chart failures are printed and skipped, so the size and count texts below are still set.
        try {
            updatePieChart(pieEntries);
        } catch (Exception e) {
            e.printStackTrace();
        }
        folderSizeText.setText(FormatUtils.formatSize(totalSize));
        // Shows the number of files in the folder, not a size.
        folderFileSizeText.setText(files.size() + "");
    }
}
