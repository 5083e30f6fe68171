/*
 * Finishes the login activity and then asks it to install a package file named 123.apk at the top
 * of external storage.
 */
package com.example.zerocloud.ui;

import android.os.Environment;
import android.view.View;

import java.io.File;

// 安装外部存储中的安装包
class InstallApkClickListener implements View.OnClickListener {

    final LoginActivity activity;

    InstallApkClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.installApk(new File(Environment.getExternalStorageDirectory(),
                "123.apk"));
    }

}
