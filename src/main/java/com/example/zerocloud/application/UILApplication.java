/*
 * Holds process-wide state in static fields and sets it up in onCreate, where it also installs the
 * crash handler. It keeps a list of live activities so that a crash can finish them all. It hands
 * out shared adapters: one for uploads, one for downloads, one for group shares and one chat
 * adapter per group id. Each getter starts MyService first whenever it is not running. Adapters
 * are created and started once and then reused, and later calls replace only their item lists.
 */
package com.example.zerocloud.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.BaseAdapter;

import com.example.zerocloud.adapter.ChatAdapter;
import com.example.zerocloud.adapter.DownloadAdapter;
import com.example.zerocloud.adapter.GroupShareAdapter;
import com.example.zerocloud.adapter.UploadProgressAdapter;
import com.example.zerocloud.cloud.model.FileMetaRecord;
import com.example.zerocloud.task.AccountManager;
import com.example.zerocloud.media.DatabaseHelper;
import com.example.zerocloud.model.FileInfo;
import com.example.zerocloud.service.MyService;
import com.example.zerocloud.ui.TaskQueueThread2;
import com.example.zerocloud.util.PreferencesStore;
import com.example.zerocloud.util2.FileOps;
import com.example.zerocloud.util2.StoragePaths;
import com.example.zerocloud.image.cache.ConfigHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UILApplication extends Application
{
    public static AccountManager session;
    /** Web-login parameters of the last deep link (LoginActivity.saveSessionFromUri); size holds the user id. */
    public static FileInfo dataStore;
    public static PreferencesStore storageHelper;
    public static boolean cacheEnabled = true;
    public static ConfigHolder configHolder;

    public static boolean debugMode = true;
    public static boolean offlineMode = false;

    public static int pendingCount = 0;
    public static String currentPath = "";
    public static boolean notificationsEnabled = true;
    public static boolean wifiOnly = false;
    public static boolean showHidden = false;

    public static Intent serviceIntent;
    public static DatabaseHelper databaseHelper;

    /**
     * All three paths use mount point 1 from StoragePaths and are computed once when the class
     * loads. appDataDir and appDataDirAlt hold the same path, and tempDir is its temp
     * subdirectory.
     */
    public static final String appDataDir = StoragePaths.getMountPath(1) + "/Android/data/com.example.zerocloud";
    public static final String appDataDirAlt = StoragePaths.getMountPath(1) + "/Android/data/com.example.zerocloud";
    public static final String tempDir = StoragePaths.getMountPath(1) + "/Android/data/com.example.zerocloud/temp";


    public static ConcurrentHashMap contactCache = new ConcurrentHashMap();
    public static ConcurrentHashMap fileCache = new ConcurrentHashMap();
    public static List sharedItems = new ArrayList();

    public static boolean loggingEnabled = false;

    public static String[] fileExtensions =
        { "amr", "apk", "avi",  "bat", "bmp",  "dat", "dll",  "doc", "docx",
          "exe", "flv", "gif",  "htm", "html", "java", "jpg", "jpeg", "log",  "mov", "mp3",
          "mp4", "mpeg", "mpg", "pdf", "png",  "ppt", "ps",  "psd", "rar",
          "sql", "raw", "rmvb", "rm", "txt", "vcd",  "vob", "wav",  "wma", "wmv",
          "wps",  "xls", "xml", "zip","3gp" };

    /**
     * Chat adapters created by getContactAdapter, one per group id, and searched by
     * findContactAdapter.
     */
    static List adapterCache = new ArrayList();
    
    /**
     * Each is created on first request and then reused for the rest of the process.
     */
    static UploadProgressAdapter localAdapter = null;
    static DownloadAdapter cloudAdapter = null;
    static GroupShareAdapter transferAdapter = null;

    static UILApplication instance;

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        // Sets up the static helpers and clears the temp directory before installing the crash
        // handler, whose session reset writes through storageHelper.
        databaseHelper = DatabaseHelper.getInstance(getApplicationContext());
        storageHelper = new PreferencesStore(getApplicationContext());
        initTempDir();
        serviceIntent = new Intent(this, MyService.class);
        configHolder = new ConfigHolder();
        CrashHandler.getInstance().install(getApplicationContext());
        super.onCreate();
    }


    /**
     * At startup, passes the whole temp directory to FileOps.deleteRecursively; nothing happens
     * when it does not exist.
     */
    public void initTempDir() {
        File dir = new File(tempDir);
        if (dir.exists()) {
            FileOps.deleteRecursively(dir);
        }
    }

    /**
     * Returns instance, creating a plain UILApplication with new when it is null. The activities
     * registered on that object are the ones finishAllActivities finishes.
     */
    public static synchronized UILApplication getInstance()
    {
        if (null == instance)
        {
            instance = new UILApplication();
        }
        return instance;
    }

    public List activities = new ArrayList();
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void registerActivity(Activity activity)
    {
        // Activities that are finishing, and on API 17 and later those already destroyed, are
        // pruned before the new one is added. isDestroyed sits behind the SDK check because it
        // exists only from API 17.
        Iterator iter = activities.iterator();
        while (iter.hasNext()) {
            Activity old = (Activity)iter.next();
            if (old.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && old.isDestroyed())) {
                iter.remove();
            }
        }
        activities.add(activity);
    }

    public void finishAllActivities() {
        try {
            // Calls finish on every registered activity but leaves them in the list; an exception
            // stops the loop and is only printed.
            Iterator iter = activities.iterator();
            while (iter.hasNext()) {
                Activity activity = (Activity)iter.next();
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        System.gc();
    }

    public static BaseAdapter getAdapter(Context context, boolean isUpload) {
        // Starts MyService if it is not running. Returns the shared upload adapter when isUpload
        // is true, otherwise the shared download adapter; each is created and started only once.
        if (!MyService.isRunning(context) ){
            Intent intent = new Intent(context, MyService.class);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
        BaseAdapter adapter = null;
        if (isUpload) {
            if (localAdapter == null) {
                localAdapter = new UploadProgressAdapter(context);
                localAdapter.startUpload();
            }
            adapter = localAdapter;
        } else {
            if (cloudAdapter == null) {
                cloudAdapter = new DownloadAdapter(context);
                cloudAdapter.startWorker();
            }
            adapter = cloudAdapter;
        }
        return adapter;
    }


    public static ChatAdapter getContactAdapter(Context context, List items, long id) {
        // The cache lookup runs before the service check. An adapter new for this id is refreshed
        // and cached, and every call, new or cached, passes items to updateItems.
        ChatAdapter adapter = findContactAdapter(id);
        if (!MyService.isRunning(context) ){
            Intent intent = new Intent(context, MyService.class);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
        if (adapter == null){
            adapter = new ChatAdapter(context, items, id);
            adapter.refresh();
            adapterCache.add(adapter);
        }
        adapter.updateItems(items);
        return adapter;
    }

    public static ChatAdapter findContactAdapter(long id) {
        ChatAdapter adapter = null;
        // Scans the whole cache without stopping, so if two adapters share an id the last one
        // wins; returns null when none matches.
        for (int i = 0; i < adapterCache.size(); i++){
            adapter = ((ChatAdapter)adapterCache.get(i)).getGroupId() == id ? (ChatAdapter)adapterCache.get(i) : adapter;
        }
        return adapter;
    }

    public static GroupShareAdapter getTransferAdapter(Context context, List items, FileMetaRecord ctx, TaskQueueThread2 executor) {
        if (!MyService.isRunning(context) ){
            Intent intent = new Intent(context, MyService.class);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        }
        // ctx and executor are used only when the first adapter is built. Later calls keep the
        // original ones and replace only the items.
        if (transferAdapter == null) {
            transferAdapter = new GroupShareAdapter(context,ctx,executor);
            transferAdapter.startDownloads();
        }
        transferAdapter.setItems(items);
        return transferAdapter;
    }

}
