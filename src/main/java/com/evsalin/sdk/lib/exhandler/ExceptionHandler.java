/*
 * Installs the crash handler and collects the app and device details that go with each report.
 * register() must be called with a Context before crashes are handled. It fills the static fields
 * from PackageManager and Build and installs a DefaultExceptionHandler that wraps the existing
 * default handler. It then starts a StackTraceSender, which uploads any reports stored in the
 * app's files directory; register() records that directory's path in storageDirectory for the
 * sender to read.
 */
package com.evsalin.sdk.lib.exhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.welritro.tracking.SessionTracker;

public class ExceptionHandler {
    final static int        VERSION             = 2;
    public static int getVersion() { return VERSION; }

    final static String     defaultValue        = "unknown";
    final static String     REPORT_URL          = SessionTracker.setting("evsalin.report.url");
	final static String     TAG                 = ExceptionHandler.class.getSimpleName();
    /**
     * Stays null until register() succeeds, and StackTraceSender builds its search path from it.
     */
    static String storageDirectory              = null;

    static String versionName                   = defaultValue;
    static String versionCode                   = defaultValue;
    static String packageName                   = defaultValue;
    static String deviceModel                   = defaultValue;
    static String deviceManufacturer            = defaultValue;
    static String osVersion                     = defaultValue;
    static String product                       = "MTRUSS";
    static String sdkVersion                    = "3.3";
    
    public static void register(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            
            // This is set inside the try, so a NameNotFoundException leaves the directory and all
            // the version and device fields at their previous values.
            storageDirectory        = context.getFilesDir().getAbsolutePath();

            versionName             = packageInfo.versionName;
            versionCode             = String.valueOf(packageInfo.versionCode);
            packageName             = packageInfo.packageName;
            deviceModel             = Build.MODEL;
            osVersion               = String.valueOf(Build.VERSION.SDK_INT);
            deviceManufacturer      = Build.MANUFACTURER;
            
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Impossible to grab application informations", e);
        }

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler != null) {
            Log.d(TAG, "current handler class="+currentHandler.getClass().getName());
        }
        // The instanceof check stops a second register() call from wrapping this class's own
        // handler again, which would run each crash report twice.
        if(!(currentHandler instanceof DefaultExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(currentHandler));
        }

        sendStoredStackTraces();
    }
    
    public static void sendStoredStackTraces() {
        new StackTraceSender().start();
    }
}
