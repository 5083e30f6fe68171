/*
 * Six friend grouping tags. fromOrdinal scans values() and returns null when n is outside 0 to 5.
 */
package com.example.zerocloud.profile;

public enum FriendTag {

    friends,
    students,
    work,
    hobbies,
    life,
    game;

    public static FriendTag fromOrdinal(int n) {
        for (FriendTag t : FriendTag.values()) {
            if (t.ordinal()==n) return t;
        }
        return null;
    }

}
