/*
 * Holds a fixed table of authentication kinds, filled once by the static block. It maps an integer
 * code back to its entry.
 */
package com.example.zerocloud.cloud.model;

import java.util.ArrayList;
import java.util.List;

public class AuthType {
    private int code;
    private String name;
    private String description;
    private static List types = new ArrayList();

    static {
        types.add(new AuthType(0, "HTTP", "通过网页验证"));
        types.add(new AuthType(1, "APP", "通过APP验证"));

    }

    /**
     * Uses the code as a list index, so it works only because entries are added in code order.
     * Codes other than 0 and 1 throw IndexOutOfBoundsException.
     */
    public static AuthType fromCode(int code) {
        return (AuthType) types.get(code);
    }

    public AuthType() {
    }

    public AuthType(int code, String name, String description) {
        super();
        this.code = code;
        this.name = name;
        this.description = description;
    }
}
