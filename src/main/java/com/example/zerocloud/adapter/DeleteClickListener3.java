/*
 * Deletes the file behind one CompletedFileAdapter row, takes it out of the adapter's list, has
 * Fragment_list reload and reset, and then redraws the list.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.fragment.Fragment_list;
import com.example.zerocloud.model.LocalFile;

import java.io.File;

class DeleteClickListener3 implements View.OnClickListener {
	final CompletedFileAdapter adapter;
	final int position;
	final LocalFile item;
	
	DeleteClickListener3(CompletedFileAdapter adapter, int position, LocalFile item) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		}

		public void onClick(View paramView) {
			// The open-panel index is cleared before deleting, since the positions after the
			// removed row shift down by one.
			adapter.selectedPosition = -1;
			deleteFile(position);
		}
		
		private void deleteFile(int position) {
			File file = new File(item.getFile().getPath());
			// The item is removed from the list only if the file existed on disk; the reload and
			// redraw below run either way.
			if(file.exists()) {
				file.delete();
				adapter.files.remove(item);
			}
			//列表中重新加载文件
			Fragment_list.instance.loadFileList();
			//重置界面
			Fragment_list.instance.resetView();
			// This redraw runs after the fragment reload, so the rows reflect the list with the
			// item removed.
			adapter.notifyDataSetChanged();
		}
}
