/*
 * One entry record whose identity is entryId alone; equals and hashCode ignore every other field.
 */
package com.example.zerocloud.cloud.model;

import java.util.Date;

public class FileEntry {
    public String name = "";
    public long entryId;
    public long id;
    public String label = "";
    public long parentId;
    public ConnectionConfig config;
    public Date createdDate;

    public FileEntry() {

    }

    public boolean equals(Object o) {
        if (!(o instanceof FileEntry)) {
            return false;
        }
        FileEntry f = (FileEntry) o;
        return f.entryId == this.entryId;
    }

    /**
     * Casts entryId to int, keeping the low 32 bits. Ids 1 and 4294967297 both hash to 1 but stay
     * unequal.
     */
    public int hashCode() {
        return (int) this.entryId;
    }
}
