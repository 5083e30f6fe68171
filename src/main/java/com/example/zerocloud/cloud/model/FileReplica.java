package com.example.zerocloud.cloud.model;

/**
 * A stored copy of a file on one storage node; node is the entry it lives on.
 */
public class FileReplica extends FileEntry {
    public FileEntry node = this;
}
