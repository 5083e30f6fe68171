package com.example.zerocloud.cloud.model;

/**
 * Plain name and count pair.
 */
public class FileTag {
    public String name;
    public int count;

    public FileTag() {
    }

}
