/*
 * Serializable folder bean holding an id, a shared flag, a name and an item list, each behind a
 * getter and setter. setItems keeps the given list object and getItems returns it, so a caller's
 * later changes to that list show through both.
 */
package com.example.zerocloud.cloud.model;

import java.io.Serializable;
import java.util.List;

public class Directory implements Serializable {
    private long folderId;
    private boolean shared;
    private List items;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
