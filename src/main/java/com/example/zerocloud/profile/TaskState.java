/*
 * Five task states, starting at None, as plain constants with no data.
 */
package com.example.zerocloud.profile;

public enum TaskState {

    None,

    Running,

    Canceled,

    Completed,

    Failed;
}
