/*
 * A single unit of work that code hands to a worker queue, as AccountFocusListener does.
 */
package com.example.zerocloud.ui;

/**
 * 用于在后台执行的任务
 */
public interface BackgroundTask {
    void execute();
}
