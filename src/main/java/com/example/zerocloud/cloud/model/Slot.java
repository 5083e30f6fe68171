package com.example.zerocloud.cloud.model;

/**
 * Plain holder with public fields; nothing here checks that start is not after end.
 */
public class Slot {
    public Object value;
    public long start;
    public long end;
}
