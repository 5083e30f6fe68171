/*
 * Generic holder pairing a value of type T with a start and an end; it has no methods.
 */
package com.example.zerocloud.cloud.model;

public class Slot<T> {
    public T value;
    public long start;
    public long end;
}
