package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zerocloud.cloud.result.ResultCode;
import com.example.zerocloud.util2.ToastUtil;

/**
 * Base handler for activities that need to handle ResultCode errors.
 * Shows the expiry dialog on SESSION_EXPIRED and returns to the login screen on LOGGED_OUT.
 */
class BaseHandler extends Handler {
    final BaseActivity activity;

    BaseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final ResultCode code = (ResultCode) msg.obj;
        // 0 and 1 only log background and foreground state; -1 carries a ResultCode, possibly
        // null.
        switch (msg.what) {
            case 0:
                Log.w("状态", "后台");
                break;
            case 1:
                Log.w("状态", "前台");
                break;
            default:
                break;
            case -1:
                if (code == null) {
                    // A null code means the background call threw before returning a result.
                    System.out.println("异常 - " + getClass().getCanonicalName());
                } else if (code == ResultCode.SESSION_EXPIRED) {
                    // Clears the token and shows the expiry dialog, whose button goes back to login.
                    activity.handleError(code, activity);
                } else if (code == ResultCode.LOGGED_OUT) {
                    activity.appState.getSessionManager().token = null;
                    activity.goToLogin();
                } else {
                    // Any other failure shows its enum name to the user as a toast.
                    ToastUtil.show(activity.getApplicationContext(), code.toString());
                }
                break;
        }
    }
}
