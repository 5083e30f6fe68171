/*
 * Drives a multi-select mode over a fragment's transfer records, with a top popup for select-all
 * and cancel and a bottom popup for download, move and delete. The constructor inflates every view
 * and routes their clicks to onClick; showPopups then displays both windows. Select-all goes
 * through SelectAllHandler, which toggles items through FileListAdapter2 and flips allSelected.
 * Each bottom action rebuilds selected from the records whose isFinished() is true and hands them
 * to the fragment. Delete first asks for confirmation in a reused dialog whose listeners read
 * deleteDialog, fragment and selected from this object.
 */
package com.example.zerocloud.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.ui.BaseActivity;
import com.example.zerocloud.util2.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MemoSelectionPopup implements View.OnClickListener {

    private TextView downloadText;
    private TextView deleteText;
    TextView allText;
    private TextView cancelText;
    private PopupWindow topPopup;
    private PopupWindow bottomPopup;
    private View topView;
    private View bottomView;
    private View deleteView;
    private ImageView deleteIcon;
    private ImageView downloadIcon;
    private LinearLayout moveLayout;
    private LinearLayout deleteLayout;
    private LinearLayout downloadLayout;
    Context context;
    FileListAdapter2 selectionHelper;
    /**
     * This field is static, so it is shared by every instance. Each constructor reassigns it to
     * its fragment's display list, and the same list is handed to FileListAdapter2.
     */
    public static List items = new ArrayList();
    /**
     * Rebuilt on every bottom action. DeleteConfirmListener reads it later, so it holds whatever
     * the last action collected when delete is confirmed.
     */
    ArrayList selected;
    Dialog deleteDialog;
    Fragment_list fragment = null;
    TransferRecord itemData;
    private Handler handler;
    private boolean popupShowing = false;
    boolean allSelected = false;

    public MemoSelectionPopup(Context context, TransferRecord asFile, Fragment_list fragment) {
        this.context = context;

        // Select-all clicks are posted to this Handler rather than handled inline, so its
        // handleMessage runs later on the looper of the constructing thread.
        this.handler = new SelectAllHandler(this);
        this.fragment = fragment;
        this.itemData = asFile;
        this.items = this.fragment.getDisplayItems();
        this.selectionHelper = new FileListAdapter2(context, items, fragment);
        deleteView = View.inflate(this.context, R.layout.dialog_delete, null);
        topView = View.inflate(context, R.layout.popwin_top, null);
        allText = (TextView) topView.findViewById(R.id.pop_top_all);
        cancelText = (TextView) topView.findViewById(R.id.pop_top_cancel);
        bottomView = View.inflate(context, R.layout.popwin_down, null);
        downloadLayout = (LinearLayout) bottomView.findViewById(R.id.pop_down_l1);
        moveLayout = (LinearLayout) bottomView.findViewById(R.id.pop_down_l2);
        deleteLayout = (LinearLayout) bottomView.findViewById(R.id.pop_down_l3);
        downloadText = (TextView) bottomView.findViewById(R.id.pop_down_downtv);
        deleteText = (TextView) bottomView.findViewById(R.id.pop_down_deltv);
        deleteIcon = (ImageView) bottomView.findViewById(R.id.pop_down_delete);
        downloadIcon = (ImageView) bottomView.findViewById(R.id.pop_down_downlond);
        downloadLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        allText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void showPopups() {
        // New windows are made on every call, full width (-1) and wrapped height (-2).
        topPopup = new PopupWindow(topView, -1, -2);
        bottomPopup = new PopupWindow(bottomView, -1, -2);
        // The top popup is offset by the status bar height so it sits just below it. Both popups
        // are anchored to the fragment's root view, which must already exist.
        topPopup.showAtLocation(fragment.getView(), Gravity.TOP, 0, BaseActivity.statusBarHeight);
        bottomPopup.showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
        popupShowing = true;
    }

    public void dismissPopups() {
        // The null checks let dismissPopups run before showPopups, and the flag is cleared either
        // way.
        if (topPopup != null) {
            topPopup.dismiss();
        }
        if (bottomPopup != null) {
            bottomPopup.dismiss();
        }
        popupShowing = false;
    }

    public boolean isPopupShowing() {
        return popupShowing;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel leaves selection mode and redisplays the folder record this popup was built
            // with.
            case R.id.pop_top_cancel:
                dismissPopups();
                fragment.showFolderContent(itemData, false);
                break;
            // allSelected picks the message: 0 selects everything and 1 clears it.
            // SelectAllHandler updates the label and the flag when the message runs.
            case R.id.pop_top_all:
                if (!allSelected) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                break;
            // Download: any finished record whose isPaused() is false aborts the whole action with
            // a notice and a view reset. Otherwise, finished records with an empty remark are
            // collected. For example, two finished paused records, one with an empty remark and
            // one without, yield one selected record.
            case R.id.pop_down_l1:
                selected = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    if (((TransferRecord) items.get(i)).isFinished()) {
                        if (!((TransferRecord) items.get(i)).isPaused()) {
                            dismissPopups();
                            ToastUtil.show(context, "暂不支持文件夹下载！");
                            fragment.resetView();
                            return;
                        } else {
                            if ("".equals(((TransferRecord) items.get(i)).getRemark())) {
                                selected.add(items.get(i));
                            }
                        }
                    }
                }
                // An empty selection only shows a prompt and leaves the popups open so the user
                // can choose again; move and delete follow the same rule.
                if (selected.size() == 0) {
                    ToastUtil.show(context, "请选择文件！");
                } else {
                    dismissPopups();
                    //send to download
                    fragment.sendToTranslate(selected);
                }
                break;
            // Move collects every finished record with no further filter. The fragment receives
            // the list before the popups close and the view resets.
            case R.id.pop_down_l2:
                selected = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    if (((TransferRecord) items.get(i)).isFinished()) {
                        selected.add(items.get(i));
                    }
                }
                if (selected.size() == 0) {
                    ToastUtil.show(context, "请选择文件！");
                } else {
                    fragment.startMoveDialog((List) selected);
                    dismissPopups();
                    fragment.resetView();
                }
                break;
            // Delete collects finished records just as move does. The records are only deleted
            // later, when the dialog is confirmed.
            case R.id.pop_down_l3:
                selected = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    if (((TransferRecord) items.get(i)).isFinished()) {
                        selected.add(items.get(i));
                    }
                }
                if (selected.size() == 0) {
                    ToastUtil.show(context, "请选择文件！");
                } else {
                    // The dialog is shown before the view is reset. selected was already built, so
                    // the reset leaves the pending delete list unchanged.
                    showDeleteDialog();
                    dismissPopups();
                    fragment.resetView();
                }
                break;
        }
    }

    /**
     * The dialog and its button listeners are built on first use and then reused across deletes.
     */
    public void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new Dialog(context, R.style.FullHeightDialog);
            deleteDialog.setContentView(deleteView);
            Button deleteOk = (Button) deleteView.findViewById(R.id.dialog_delete_ok);
            Button deleteCancel = (Button) deleteView.findViewById(R.id.dialog_delete_cancel);
            deleteOk.setOnClickListener(new DeleteConfirmListener(this));
            deleteCancel.setOnClickListener(new DeleteCancelListener2(this));
        }

        deleteDialog.show();
    }
}
