/*
 * Validates the name typed in the rename dialog and asks the fragment to rename the row's record.
 * A probe copy of the record's cloud file or folder carrying the new name is checked against the
 * parent's list, and the dialog closes only on success, staying open for edits after an empty or
 * clashing name.
 */
package com.example.zerocloud.adapter;

import android.view.View;

import com.example.zerocloud.cloud.model.CloudFile;
import com.example.zerocloud.cloud.model.CloudFolder;
import com.example.zerocloud.model.TransferRecord;
import com.example.zerocloud.util2.ItemConverter;
import com.example.zerocloud.util2.ToastUtil;

class RenameConfirmListener3 implements View.OnClickListener {
    final int position;
    final FileManageAdapter adapter;

    RenameConfirmListener3(FileManageAdapter fileManageAdapter, int i) {
        adapter = fileManageAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        String newName = adapter.nameEdit.getText().toString();
        // Only the exact empty string is refused; a name of spaces passes.
        if(newName.equals("")){
            ToastUtil.show(adapter.context, "名称不能为空");
        }else if(((TransferRecord) adapter.items.get(position)).paused){
            CloudFile sourceFile = ItemConverter.getMediaEntry((TransferRecord)adapter.items.get(position));
            CloudFile newFile = new CloudFile();
            newFile.modifiedDate = sourceFile.modifiedDate;
            newFile.parentPath = sourceFile.parentPath;
            newFile.size = sourceFile.size;
            newFile.createdTime = sourceFile.createdTime;
            newFile.parent = sourceFile.parent;
            newFile.fullPath = sourceFile.fullPath;
            newFile.version = sourceFile.version;
            newFile.children = sourceFile.children;
            newFile.name = newName;
            // contains uses CloudFile.equals, so what counts as a clash is decided there; the
            // parent must be non-null.
            if(sourceFile.parent.files.contains(newFile)){
                ToastUtil.show(adapter.context, "名称已存在！");
            }else{
                adapter.fragment.renameFolder(newName, sourceFile);
                adapter.renameDialog.dismiss();
            }

        }else {
            CloudFolder sourceFolder = ItemConverter.getFileEntry((TransferRecord)adapter.items.get(position));
            CloudFolder newFolder = new CloudFolder();
            newFolder.folderId = sourceFolder.folderId;
            newFolder.name = newName;
            newFolder.createdDate = sourceFolder.createdDate;
            newFolder.files = sourceFolder.files;
            newFolder.subFolders = sourceFolder.subFolders;
            newFolder.parent = sourceFolder.parent;
            newFolder.path = sourceFolder.path;
            // Same probe for folders against the parent's subFolders; the original sourceFolder,
            // not the probe, is passed on.
            if(sourceFolder.parent.subFolders.contains(newFolder)){
                ToastUtil.show(adapter.context, "名称已存在！");
            }else{
                adapter.fragment.renameFile(newName, sourceFolder);
                adapter.renameDialog.dismiss();
            }
        }
    }
}
