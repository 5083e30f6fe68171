/*
 * Picks the first screen after the splash from the presenter's state. The guide opens on first
 * launch, after the flag is cleared. Login opens when the user id is 0, or when that user's saved
 * value is empty. Otherwise the gesture screen opens.
 */
package com.example.zerocloud.ui;

/**
 * 显示闪屏后会进行判断，进行跳入不同功能模块
 *
 */
class LoadingCheckRunnable implements Runnable {

    final LoadingActivity activity;

    LoadingCheckRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 判断程序首次启动
        if (activity.presenter.isFirst()) {
            // The flag is cleared before navigating, so the guide shows only on the first run.
            activity.presenter.setFirst(false);
            activity.goToGuide();
        } else if (activity.presenter.getUserId() == 0) {
            activity.goToLogin();
        } else {
            // 该用户没有保存的值时进入登录页
            if ("".equals(activity.presenter.getGpValue(String.valueOf(activity.presenter.getUserId())))) {
                activity.goToLogin();
            } else {
                activity.goToGesture();
            }
        }
    }
}
