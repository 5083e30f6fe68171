/*
 * Models one folder in the cloud tree and fills it from the server through the session connection.
 * fetchSubFolders and fetchFiles each send a packet and, only on SUCCESS, replace subFolders or
 * files with objects built from decrypted blocks. toCloudFile turns one block into a CloudFile and
 * uses findFolderById to attach it to a matching loaded subfolder, so subfolders should be fetched
 * before files. Paths built by walking parent links are each folder's identity.
 */
package com.example.zerocloud.cloud.model;

import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.cloud.util.ByteCodec;
import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.packet.GroupDetailPacket;
import com.example.zerocloud.packet.GroupListPacket;
import com.example.zerocloud.task.AccountManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CloudFolder {
    public String name;
    public CloudFolder parent;
    public Date createdDate;
    public List subFolders;
    public List files;
    public String path;
    /**
     * Defaults to the application-wide session. The AccountManager constructor overrides it but
     * skips the no-arg body, so such a folder starts with null subFolders and files, which the add
     * and remove methods allow for.
     */
    AccountManager storageClient = UILApplication.session;
    public long folderId;
    public boolean loaded = false;
    public int depth;

    public CloudFolder() {
        subFolders = new ArrayList();
        files = new ArrayList();
    }

    public CloudFolder(AccountManager storageClient) {
        this.storageClient = storageClient;
    }

    /**
     * Recomputes the path from the root on each call and stores it. A root named "A" with a child
     * "B" gives "A\B".
     */
    public String getPath() {
        if (parent != null) {
            path = parent.getPath() + "\\" + name;
        } else {
            path = name;
        }
        return path;
    }

    /**
     * Hashing and equality both use the built path, so folders with the same name chain are equal
     * whatever their folderId.
     */
    public int hashCode() {
        return getPath().hashCode();
    }

    public boolean equals(Object o) {
        if (!(o instanceof CloudFolder)) return false;
        CloudFolder f = (CloudFolder) o;
        return getPath().equals(f.getPath());
    }

    /**
     * Always returns a CloudFile, never null. An exception in the outer try, such as a failed
     * decrypt or a null name, is printed and leaves only the fields set so far. Here source.size
     * is read as the folder id and source.blockId as the file size.
     */
    public CloudFile toCloudFile(FileBlock source) {
        CloudFile cloudFile = new CloudFile();
        String name = null, parentPath = null;
        byte[] plainBuf;
        byte[] keys;
        try {
            keys = source.keyData;
            plainBuf = storageClient.decrypt(keys, source.startIndex);
            name = new String(plainBuf, 0, plainBuf.length, "UTF-8");
            // layout: created time, version, parent path (length-prefixed), version count, then (entry id, time) pairs
            plainBuf = storageClient.decrypt(source.ivData, source.endIndex);
            int ptr = 0;
            // Offsets: time at 0, version at 8, path length at 12, path from 13. With a 5-byte
            // path the version count sits at 18 and the first pair at 26.
            long timestamp = ByteCodec.readLong(plainBuf, ptr);
            ptr += 8;
            long version = ByteCodec.readVersion(plainBuf, ptr);
            ptr += 4;
            // The length is an unsigned byte, so it is at most 255. A failed path decode leaves
            // parentPath null, but ptr still advances.
            int strLen = plainBuf[ptr] & 0xFF;
            ptr++;
            try {
                parentPath = new String(plainBuf, ptr, strLen, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ptr += strLen;
            long versionCount = 0;
            try {
                versionCount = ByteCodec.readLong(plainBuf, ptr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ptr += 8;
            List versions = new ArrayList();
            cloudFile.modifiedDate = source.timestamp;
            cloudFile.parent = findFolderById(source.size);
            cloudFile.size = source.blockId;
            cloudFile.name = name.trim();
            cloudFile.createdTime = timestamp;
            cloudFile.version = (int) version;
            cloudFile.parentPath = parentPath;
            cloudFile.children = versions;
            // Stops at versionCount or when fewer than 16 bytes remain, whichever comes first. For
            // example, with a 50-byte buffer and pairs starting at 26, bytes 26 to 41 are read;
            // the next pair would need bytes up to 57, so the loop ends.
            for (int i = 0; i < versionCount && ptr >= 0 && ptr + 16 <= plainBuf.length; i++) {
                try {
                    long child1 = ByteCodec.readLong(plainBuf, ptr);
                    ptr += 8;
                    long verTime = ByteCodec.readLong(plainBuf, ptr);
                    ptr += 8;
                    // ptr has already moved past this pair, so a failing lookup drops only this
                    // version and the next pair is still read from the right offset.
                    FileEntry detail = storageClient.findEntry(child1);
                    versions.add(new FileVersion(detail, verTime));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudFile;
    }

    /**
     * On SUCCESS, replaces subFolders with children whose names are decrypted from each block. The
     * catch wraps the whole loop, so one block that fails to decode keeps the previous list.
     * Children use the no-arg constructor and so get the application session, not this folder's
     * storageClient.
     */
    public ResultCode fetchSubFolders(String subPath) {
        ResultCode resultCode = null;
        GroupDetailPacket packet = new GroupDetailPacket();
        packet.setGroupKey(subPath);
        packet.setMemberCount(folderId);
        resultCode = storageClient.getConnection().send(packet);
        try {
            if (resultCode == ResultCode.SUCCESS) {
                BlockInfo[] blocks = packet.getDetails();
                List fileBlocks = new ArrayList();

                for (int i = 0; i < blocks.length; i++) {
                    BlockInfo fileBlock = blocks[i];
                    byte[] cipherBuf = fileBlock.data;
                    byte[] plainBuf = storageClient.decrypt(cipherBuf, fileBlock.flags);
                    String name = new String(plainBuf, 0, plainBuf.length, "UTF-8");
                    CloudFolder folder = new CloudFolder();
                    folder.createdDate = fileBlock.timestamp;
                    folder.folderId = fileBlock.blockId;
                    folder.name = name.trim();
                    folder.parent = this;
                    fileBlocks.add(folder);
                }
                this.subFolders = fileBlocks;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    /**
     * Matches by equals, that is by full path, and does nothing when the list is null or empty.
     */
    public void removeFile(CloudFile file) {
        if (this.files != null && this.files.size() > 0) {
            this.files.remove(file);
        }
    }

    /**
     * Creates the list on first use, which folders built with the AccountManager constructor need.
     */
    public void addFile(CloudFile file) {
        if (this.files != null) {
            this.files.add(file);
        } else {
            this.files = new ArrayList();
            this.files.add(file);
        }
    }

    public void removeSubFolder(CloudFolder folder) {
        if (this.subFolders != null && this.subFolders.size() > 0) {
            this.subFolders.remove(folder);
        }
    }

    public void addSubFolder(CloudFolder folder) {
        if (this.subFolders != null) {
            this.subFolders.add(folder);
        } else {
            this.subFolders = new ArrayList();
            this.subFolders.add(folder);
        }
    }

    /**
     * Reads the groups before checking the result, and replaces files only on SUCCESS. toCloudFile
     * handles its own errors, so each block normally adds one entry, possibly only partly filled.
     */
    public ResultCode fetchFiles(String fileGroup, boolean sortMode) {
        ResultCode resultCode = null;
        GroupListPacket packet = new GroupListPacket();
        packet.setTimestamp(folderId);
        packet.setGroupName(fileGroup);
        packet.setFlagged(sortMode);
        resultCode = this.storageClient.getConnection().send(packet);
        FileBlock[] blocks = packet.getGroups();

        try {
            if (resultCode == ResultCode.SUCCESS) {
                List fileBlocks = new ArrayList();
                for (int i = 0; i < blocks.length; i++) {
                    CloudFile cloudFile = null;
                    FileBlock fileBlock = blocks[i];
                    try {
                        cloudFile = toCloudFile(fileBlock);
                        fileBlocks.add(cloudFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.files = fileBlocks;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    public ResultCode loadFiles(String fileGroup, boolean sortMode) {
        return fetchFiles(fileGroup, sortMode);
    }

    /**
     * Linear search of the currently loaded subFolders. Returns this folder when the list is null
     * or no id matches, so a file with an unknown folder id stays attached here.
     */
    private CloudFolder findFolderById(long blobId) {
        CloudFolder result = this;
        if (subFolders != null) {
            Iterator iterator = this.subFolders.iterator();
            while (iterator.hasNext()) {
                CloudFolder folder = (CloudFolder) iterator.next();
                if (folder.folderId == blobId) {
                    result = folder;
                    break;
                }
            }
        }

        return result;
    }
}
