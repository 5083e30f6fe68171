/*
 * Click handler for the download action on the adapter's selected row. A record is marked
 * downloaded and passed to selectFile only when isPaused is true, its remark is empty and it is
 * not yet downloaded. Every other case shows a toast and resets selectedPosition to -1.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ToastUtil;

class DownloadClickListener implements View.OnClickListener {
	final FileListAdapter owner;

	DownloadClickListener(FileListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View paramView) {
		this.owner.notifyDataSetChanged();
		if(((TransferRecord) owner.items.get(owner.selectedPosition)).isPaused()){
			if(("").equals(((TransferRecord) owner.items.get(owner.selectedPosition)).getRemark())){
				// The flag is set before selectFile, so a second click on the same record takes
				// the toast branch instead of selecting it again.
				if(!((TransferRecord)owner.items.get(owner.selectedPosition)).state.downloaded){
					((TransferRecord)owner.items.get(owner.selectedPosition)).state.downloaded = true;
					owner.selectFile(owner.selectedPosition);
					owner.notifyDataSetChanged();
				}else{
					ToastUtil.show(owner.context, "您已下载过该文件！");
					owner.selectedPosition = -1;
				}
			}else{
				ToastUtil.show(owner.context, "您已下载过该文件！");
				owner.selectedPosition = -1;
			}
		}else{
			ToastUtil.show(owner.context, "暂不支持文件夹下载！");
			owner.notifyDataSetChanged();
			owner.selectedPosition = -1;
		} 
		
	}
}
