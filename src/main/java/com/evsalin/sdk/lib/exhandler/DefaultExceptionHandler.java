/*
 * Catches uncaught exceptions on any thread and logs them. It then starts a CrashReportThread with
 * the throwable and passes control on to the handler that was installed before it, if there was
 * one.
 */
package com.evsalin.sdk.lib.exhandler;

import android.util.Log;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    static final String TAG = DefaultExceptionHandler.class.getSimpleName();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public DefaultExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.w(TAG, "Thread crashed: "+thread.hashCode());
        Log.w(TAG, "Uncaught exception receive", ex);
        
        new CrashReportThread(this, ex).start();
        // Without this step, the previously installed handler would never see the crash.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
