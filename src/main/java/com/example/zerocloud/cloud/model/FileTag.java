package com.example.zerocloud.cloud.model;

/**
 * One address tag of a server: host name and port.
 */
public class FileTag {
    public String name;
    public int value;

    public FileTag() {
    }

}
