/*
 * Carries out LocationBar's queued work. Any message other than -1 adds its File as a crumb and
 * then posts a -1 30 ms later. A -1 scrolls the bar to the last crumb's right edge.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.io.File;

/**
 * 地址栏项目管理消息处理
 *
 */
class LocationBarHandler extends Handler {

    final LocationBar bar;

    LocationBarHandler(LocationBar bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        // 添加一个地址路径
        if (msg.what != -1) {
            bar.addCrumb((File) msg.obj);
            bar.handler.sendEmptyMessageDelayed(-1, 30);
        } else { // 将滚动条设置到地址栏项目最右位置
            // Reads the last crumb's right edge, so at least one crumb must exist when -1 arrives.
            bar.scrollView.scrollTo(
                    ((Button) bar.crumbs.get(bar.crumbs.size() - 1)).getRight(), 0);
        }
    }

}
