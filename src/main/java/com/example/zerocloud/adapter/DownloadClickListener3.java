/*
 * Downloads the row's record only while its remark is empty; getView sets the remark to a cached
 * local name, so otherwise a toast reports it was already downloaded.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ToastUtil;

class DownloadClickListener3 implements View.OnClickListener {
    final FileManageAdapter adapter;
    final int position;

    DownloadClickListener3(FileManageAdapter fileManageAdapter, int i) {
        adapter = fileManageAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyDataSetChanged();
        // A null remark fails this check and counts as downloaded.
        if("".equals(((TransferRecord) adapter.items.get(position)).getRemark())){
            adapter.downloadItem(position);
        }else {
            ToastUtil.show(adapter.context, "您已下载过该文件！");
        }
        adapter.selectedPosition = -1;
    }
}
