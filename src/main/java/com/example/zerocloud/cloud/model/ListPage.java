/*
 * Serializable listing page holding a page size, cursor, total, next token, update time and items.
 * Its package-private fields sit behind getters and setters. Fields start at zero or null, and
 * nothing here ties total, pageSize and the item count together.
 */
package com.example.zerocloud.cloud.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ListPage implements Serializable {
    /**
     * Package-private, so other classes in this package can read or write these fields directly
     * without the accessors.
     */
    int pageSize;
    String cursor;
    int total;
    String nextToken;
    Date updated;
    List items;

    public ListPage() {

    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

}
