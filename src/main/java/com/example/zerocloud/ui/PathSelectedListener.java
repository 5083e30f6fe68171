/*
 * Callback that LocationBar calls with the clicked crumb's directory, before the trailing crumbs
 * are removed.
 */
package com.example.zerocloud.ui;

import java.io.File;

public interface PathSelectedListener {

    /**
     * 当点击地址栏某路径项目时执行
     */
    void onPathSelected(File path);

}
