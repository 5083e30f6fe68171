/*
 * Confirms the rename dialog for the adapter's selected row. The typed base name plus
 * currentExtension becomes the new name. An empty entry, or a name already present in the parent,
 * shows a toast and leaves the dialog open. Otherwise the fragment performs the rename, the
 * selection resets to -1 and the dialog closes.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.util2.ItemConverter;
import com.example.zerocloud.util2.ToastUtil;

class RenameConfirmListener2 implements View.OnClickListener {
	final FileListAdapter owner;

	RenameConfirmListener2(FileListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(View paramView) {
		String str1 = this.owner.renameEditText.getText().toString();
		// Only an exactly empty string is rejected; a name of spaces passes.
		if (str1.equals("")) {
			ToastUtil.show(owner.context, "名称不能为空！");
			return;
		} else {
			// Example: typed "report" with currentExtension ".txt" gives "report.txt".
			String str2 = str1 + this.owner.currentExtension;
			if (((TransferRecord) owner.items.get(owner.selectedPosition)).paused) {
				CloudFile localCloudFile1 = ItemConverter.getMediaEntry((TransferRecord) owner.items.get(this.owner.selectedPosition));
				// copy with the new name, used to check for a name clash in the parent
				CloudFile localCloudFile2 = new CloudFile();
				localCloudFile2.modifiedDate = localCloudFile1.modifiedDate;
				localCloudFile2.parentPath = localCloudFile1.parentPath;
				localCloudFile2.size = localCloudFile1.size;
				localCloudFile2.createdTime = localCloudFile1.createdTime;
				localCloudFile2.parent = localCloudFile1.parent;
				localCloudFile2.fullPath = localCloudFile1.fullPath;
				localCloudFile2.version = localCloudFile1.version;
				localCloudFile2.children = localCloudFile1.children;
				localCloudFile2.name = str2;
				// contains compares by equals, so whether the renamed copy matches an existing
				// entry depends on how CloudFile defines equality.
				if (localCloudFile1.parent.files.contains(localCloudFile2)) {
					ToastUtil.show(owner.context, "名称已存在！");
					return;
				} else {
					// The original entry, not the copy, is handed to renameFolder along with the
					// new name.
					this.owner.fileFragment.renameFolder(str2, localCloudFile1);
					this.owner.selectedPosition = -1;
					this.owner.notifyDataSetChanged();
					this.owner.renameDialog.dismiss();
					return;
				}
			} else {
				// This branch does the same with a CloudFolder, checking the parent's subFolders,
				// and passes the original to renameFile.
				CloudFolder localCloudFolder1 = ItemConverter.getFileEntry((TransferRecord) owner.items.get(this.owner.selectedPosition));
				// copy with the new name, used to check for a name clash in the parent
				CloudFolder localCloudFolder2 = new CloudFolder();
				localCloudFolder2.name = str2;
				localCloudFolder2.folderId = localCloudFolder1.folderId;
				localCloudFolder2.files = localCloudFolder1.files;
				localCloudFolder2.subFolders = localCloudFolder1.subFolders;
				localCloudFolder2.parent = localCloudFolder1.parent;
				localCloudFolder2.path = localCloudFolder1.path;
				if (localCloudFolder1.parent.subFolders.contains(
						localCloudFolder2)) {
					ToastUtil.show(owner.context, "名称已存在！");
					return;
				} else {
					this.owner.fileFragment.renameFile(str2, localCloudFolder1);
					this.owner.selectedPosition = -1;
					this.owner.notifyDataSetChanged();
					this.owner.renameDialog.dismiss();
				}
			}
		}
	}
}
