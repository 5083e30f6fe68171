/*
 * Client platforms. fromOrdinal(1) returns Android, and any value outside 0 to 2 returns null.
 */
package com.example.zerocloud.profile;

public enum Platform {

    Pc,
    Android,
    iphone;

    public static Platform fromOrdinal(int n) {
        for (Platform p : Platform.values()) {
            if (p.ordinal()==n) return p;
        }
        return null;
    }

}
