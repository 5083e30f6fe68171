/*
 * Three query kinds as plain constants. The same names appear in QueryOption, which adds labels
 * and codes.
 */
package com.example.zerocloud.profile;

public enum QueryKind {

    startTime,
    fileOrder,
    startTimeAndfileOrder;

}
