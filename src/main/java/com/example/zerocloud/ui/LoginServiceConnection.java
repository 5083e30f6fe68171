/*
 * Service connection for the login screen. On connect it casts the binder to ServiceBinder, tells
 * the bound service to connect and writes an error-level log line. Disconnection is not handled.
 */
package com.example.zerocloud.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.example.zerocloud.service.ServiceBinder;

class LoginServiceConnection implements ServiceConnection {

    final LoginActivity activity;

    LoginServiceConnection(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ((ServiceBinder) service).getService().connect();
        Log.e("login", "绑定");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

}
