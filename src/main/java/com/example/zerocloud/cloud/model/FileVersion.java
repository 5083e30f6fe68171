/*
 * Builds a version record from a FileEntry plus a revision number, copying the entry's fields into
 * inherited and own fields.
 */
package com.example.zerocloud.cloud.model;

public class FileVersion extends FileReplica {
    public long revision;
    public long objectId;
    public ConnectionConfig connectionId, namespace, regionServer;

    /**
     * detail must be non-null; a null name or label starts here as an empty string.
     */
    public FileVersion(FileEntry detail, long revision) {
        this.name = detail.name == null ? "" : detail.name;
        this.createdDate = detail.createdDate;
        this.revision = revision;
        this.parentId = detail.parentId;
        this.label = detail.label == null ? "" : detail.label;
        // One id and one config are written to several fields, and the config is shared by
        // reference, not copied.
        this.entryId = this.id = this.objectId = detail.entryId;
        this.config = this.connectionId = this.namespace = this.regionServer = detail.config;
    }

}
