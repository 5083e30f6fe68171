/*
 * Three join permission settings. fromOrdinal maps 0, 1 or 2 to a constant and anything else to
 * null.
 */
package com.example.zerocloud.profile;

public enum JoinPermission {

    administrator,
    answerAdministrator,
    notAllowAnyone;

    public static JoinPermission fromOrdinal(int n) {
        for (JoinPermission p : JoinPermission.values()) {
            if (p.ordinal()==n) return p;
        }
        return null;
    }

}
