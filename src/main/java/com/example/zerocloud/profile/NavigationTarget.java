/*
 * Three navigation targets as plain constants with no fields or lookups.
 */
package com.example.zerocloud.profile;

public enum NavigationTarget {

    reception,
    backstage,
    exit;

}
