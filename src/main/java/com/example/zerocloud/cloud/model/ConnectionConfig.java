/*
 * Public-field settings for one server connection: ids, names, host, credentials, flags, address
 * tags, and timeout and retry limits, with accessors for some of them. FileVersion stores the same
 * FileEntry config in several fields, so one instance can be shared by many records, and a change
 * to it is seen by all of them.
 */
package com.example.zerocloud.cloud.model;

public class ConnectionConfig {
    public long connectionId;
    // the same id and name under the names transfers and charts use
    public long nodeId, address;
    public String name, serverName;
    public String host;
    public Credentials credentials;
    public boolean secure;
    public boolean autoRetry;
    /**
     * Until a setter changes them, the defaults are not verbose, a timeout of 2000 and no retries.
     */
    public boolean verbose = false;
    public long timeoutMillis = 2000;
    public int maxRetries = 0;
    public FileTag[] tags;

    public ConnectionConfig() {
    }

    public long getConnectionId() {
        return connectionId;
    }

    public String getHost() {
        return host;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
