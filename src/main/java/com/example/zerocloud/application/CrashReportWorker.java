/*
 * Clears the saved session on its own thread after a crash: the stored session id and its time in
 * PreferencesStore, the same two values on the in-memory account, and MyService.started. Each step
 * has its own try block so that one failure does not skip the rest.
 */
package com.example.zerocloud.application;

import android.os.Looper;

import com.example.zerocloud.service.MyService;

class CrashReportWorker extends Thread {
    final CrashHandler crashHandler;

    CrashReportWorker(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        // prepare gives this thread a looper, and loop at the end keeps the thread waiting for
        // messages until the process exits.
        Looper.prepare();
        try {
            UILApplication.storageHelper.setSessionId((byte[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UILApplication.storageHelper.setSessionIdTime(0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UILApplication.session.getAccount().sessionId = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UILApplication.session.getAccount().sessionIdTime = 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MyService.started = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Looper.loop();
    }

}
