/*
 * Three member roles. fromOrdinal(2) returns creator, and any value outside 0 to 2 returns null.
 */
package com.example.zerocloud.profile;

public enum MemberRole {

    ordinary,
    administrator,
    creator;

    public static MemberRole fromOrdinal(int n) {
        for (MemberRole r : MemberRole.values()) {
            if (r.ordinal()==n) return r;
        }
        return null;
    }
}
