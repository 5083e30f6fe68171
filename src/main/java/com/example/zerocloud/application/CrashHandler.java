/*
 * Replaces the process-wide default uncaught-exception handler with one shared instance. On a
 * crash it clears the saved session on a worker thread, collects device and exception details into
 * one buffer and writes that buffer to a file under appDataDir/crash. It then finishes every
 * registered activity and exits the process. install must run before a crash for any of this to
 * apply; it keeps the previous default handler, which is used only for a null throwable.
 */
package com.example.zerocloud.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.zerocloud.util2.DateFormatter2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * UncaughtException处理类，当程序发生Uncaught异常的时候，由该类来接管程序，
 * 收集设备信息和异常信息并写入日志文件。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    // 系统默认的异常处理器
    private Thread.UncaughtExceptionHandler defaultHandler;
    // 程序的Context对象
    private Context context;

    // 用来存储设备信息和异常信息
    StringBuffer deviceInfo;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }
    
    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }
    
    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器,设置该CrashHandler为程序的默认处理器
     * @param ctx
     */
    public void install(Context ctx) {
        context = ctx;
        // The previous handler is kept so that a case this class does not handle can still reach
        // it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleCrash returns false only for a null throwable. With no previous handler, that case
        // falls through to the 3-second sleep instead.
        if (!handleCrash(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
        }
    }

    /** 自定义错误处理,写入错误日志并退出程序 */
    private boolean handleCrash(Throwable ex) {
        if (ex == null) {
            return false;
        }
        
        // 重置会话参数
        new CrashReportWorker(this).start();
        // 写日志
        writeCrashLog(ex);
        // 关闭所有Activity
        UILApplication.getInstance().finishAllActivities();
        // 退出程序
        System.exit(0);
        return true;
    }

    PackageManager packageManager;
    TelephonyManager telephonyManager;
    String versionName;
    String versionCode;

    private StringBuffer collectDeviceInfo(Context cxt) {

        try {
            // Device details are gathered once, with packageManager serving as the built flag;
            // later calls return the same buffer that writeCrashLog has appended to. If
            // getPackageInfo throws NameNotFoundException, packageManager is already set, so the
            // device lines are never added.
            if (packageManager == null) {
                deviceInfo = new StringBuffer();
                packageManager = cxt.getPackageManager();
                telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
                PackageInfo packageInfo = packageManager.getPackageInfo(cxt.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // A null versionName is written as the text "null"; versionCode becomes a
                    // string through concatenation.
                    versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                    versionCode = packageInfo.versionCode + "";
                }
                String deviceBrand = android.os.Build.BRAND;
                String deviceModel = android.os.Build.DEVICE;
                String systemModel = android.os.Build.VERSION.RELEASE;// system version
                deviceInfo.append("手机品牌：" + deviceBrand + "\r\n" + "手机型号：" + deviceModel
                        + "\r\n系统版本：" + systemModel + "\r\n" + "versionName：" + versionName + "\r\n"
                        + "versionCode：" + versionCode);

                Log.e("collecter", "first-create");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * 保存错误信息到文件中
     */
    @SuppressWarnings("null")
    private void writeCrashLog(Throwable ex) {
        String fileName = null;
        // phone info
        collectDeviceInfo(context);

        // exception info -- 异常类型
        try {
            // Each part is appended in its own try block, so one failed lookup, such as an empty
            // stack trace, does not stop the later parts or the file write.
            deviceInfo.append("\r\n原因："+ex.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // exception info -- 异常方法
        try {
            deviceInfo.append("\r\nMethod："+ex.getStackTrace()[0].getMethodName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // exception info
        int lineNo = 0;
        try {
            String className = ex.getStackTrace()[0].getFileName();
            // lineNo stays 0 when the top frame cannot be read, and that value also goes into the
            // file name.
            lineNo = ex.getStackTrace()[0].getLineNumber();
            deviceInfo.append("\r\nLocation："+className+"---"+lineNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            try {
                // If day formatting throws, the file name is built without a date part.
                fileName = DateFormatter2.formatDay(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
                fileName = "";
            }
            // The message goes into the file name with path separators replaced, so a null
            // message gives "null".
            String fNa = "Crash-"+fileName + "@" + String.valueOf(ex.getMessage()).replace(File.separatorChar, '_')+"-"+lineNo + ".txt";
            
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = UILApplication.appDataDir + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    // mkdirs also creates the missing parent directories above crash.
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fNa);
                // The buffer is encoded as GBK, so the Chinese labels are stored in that encoding.
                fos.write(deviceInfo.toString().getBytes("GBK"));
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
    }
}
