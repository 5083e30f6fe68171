/*
 * Gender options with a display label, decoded from an integer by declaration position.
 */
package com.example.zerocloud.profile;

public enum Gender {

    /**
     * Each code equals the constant's ordinal, so fromOrdinal(1) returns WOMAN. Input outside 0 to
     * 2 gives null.
     */
    BM("保密", 0),
    WOMAN("女", 1),
    MAN("男", 2);
    private String label;
    private int code;

    private Gender(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public static Gender fromOrdinal(int n) {
        for (Gender t : Gender.values()) {
            if (t.ordinal() == n)
                return t;
        }
        return null;
    }
}
