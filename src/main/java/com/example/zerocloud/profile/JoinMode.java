/*
 * Three plain constants with no fields or lookup methods.
 */
package com.example.zerocloud.profile;

public enum JoinMode {

    mCustom,
    mCreate,
    mJoin

}
