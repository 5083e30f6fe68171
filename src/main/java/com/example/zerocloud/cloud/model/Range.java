/*
 * Serializable pair of start and end, set only by the constructor. The inclusive flag starts false
 * and is the only settable field, and nothing checks that start is at most end.
 */
package com.example.zerocloud.cloud.model;

import java.io.Serializable;

public class Range implements Serializable {
    private long start;
    private long end;
    private boolean inclusive;

    public long getStart() {
        return start;
    }

    public Range(long s, long e) {
        this.start = s;
        this.end = e;
    }

    public long getEnd() {
        return end;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }
}
