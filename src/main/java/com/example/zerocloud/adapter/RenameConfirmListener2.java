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

	/**
	 * The user edits only the base name, and currentExtension is appended. For example, "report"
	 * plus ".pdf" gives "report.pdf".
	 */
	public void onClick(View paramView) {
		String str1 = this.owner.renameEditText.getText().toString();
		// Empty input shows a toast and returns, leaving the dialog open.
		if (str1.equals("")) {
			ToastUtil.show(owner.context, "名称不能为空！");
			return;
		} else {
			String str2 = str1 + this.owner.currentExtension;
			// A paused item is converted to a CloudFile. Any other item is converted to a
			// CloudFolder.
			if (((TransferRecord) owner.items.get(owner.selectedPosition)).paused) {
				CloudFile localCloudFile1 = ItemConverter.toCloudFile((TransferRecord) owner.items.get(this.owner.selectedPosition));
				// copy with the new name, used to check for a name clash in the parent
				CloudFile localCloudFile2 = new CloudFile();
				localCloudFile2.fileId = localCloudFile1.fileId;
				localCloudFile2.cloudId = localCloudFile1.cloudId;
				localCloudFile2.size = localCloudFile1.size;
				localCloudFile2.modifyTime = localCloudFile1.modifyTime;
				localCloudFile2.parent = localCloudFile1.parent;
				localCloudFile2.hash = localCloudFile1.hash;
				localCloudFile2.createTime = localCloudFile1.createTime;
				localCloudFile2.path = localCloudFile1.path;
				localCloudFile2.name = str2;
				// The clash test relies on CloudFile equality against the sibling files. The copy
				// differs from the original only in its name.
				if (localCloudFile1.parent.files.contains(localCloudFile2)) {
					ToastUtil.show(owner.context, "名称已存在！");
					return;
				} else {
					// Selection is cleared and the dialog dismissed only after a rename is issued.
					// On a clash the dialog stays open for another try.
					this.owner.fragment.renameFolder(str2, localCloudFile1);
					this.owner.selectedPosition = -1;
					this.owner.notifyDataSetChanged();
					this.owner.renameDialog.dismiss();
					return;
				}
			} else {
				CloudFolder localCloudFolder1 = ItemConverter.toCloudFolder((TransferRecord) owner.items.get(this.owner.selectedPosition));
				// copy with the new name, used to check for a name clash in the parent
				CloudFolder localCloudFolder2 = new CloudFolder();
				localCloudFolder2.cloudId = localCloudFolder1.cloudId;
				localCloudFolder2.name = str2;
				localCloudFolder2.folderId = localCloudFolder1.folderId;
				localCloudFolder2.files = localCloudFolder1.files;
				localCloudFolder2.folders = localCloudFolder1.folders;
				localCloudFolder2.parent = localCloudFolder1.parent;
				localCloudFolder2.path = localCloudFolder1.path;
				// Same check, this time against the sibling folders using CloudFolder equality.
				if (localCloudFolder1.parent.folders.contains(
						localCloudFolder2)) {
					ToastUtil.show(owner.context, "名称已存在！");
					return;
				} else {
					this.owner.fragment.renameFile(str2, localCloudFolder1);
					this.owner.selectedPosition = -1;
					this.owner.notifyDataSetChanged();
					this.owner.renameDialog.dismiss();
				}
			}
		}
	}
}
