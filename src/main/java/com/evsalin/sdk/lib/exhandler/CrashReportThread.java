/*
 * Writes one crash report from its own thread. The stack trace is first rendered to text in
 * memory, and the header values held statically by ExceptionHandler are written ahead of it. A
 * failed write is only logged, so nothing leaves this thread as an exception.
 */
package com.evsalin.sdk.lib.exhandler;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

/**
 * Stores a crash for StackTraceSender: a file VERSION-NUMBER.vstacktrace in the storage directory
 * holding the seven header lines it reads (package, version, make, model, OS version, product,
 * product version) and then the stack trace.
 */
class CrashReportThread extends Thread {
    final Throwable ex;

    CrashReportThread(DefaultExceptionHandler handler, Throwable ex) {
        this.ex = ex;
    }

    @Override
    public void run() {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // The random part runs from 0 to 99998, so repeated crashes of the same version usually
        // get separate files, e.g. 1.2-4711.vstacktrace.
        String filePath = ExceptionHandler.storageDirectory + "/" + ExceptionHandler.versionName + "-"
                + new Random().nextInt(99999) + ".vstacktrace";
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));
            // Each header value ends with a newline, so a reader can take the first seven lines as
            // fields and everything after them as the trace.
            writer.write(ExceptionHandler.packageName + "\n" + ExceptionHandler.versionName + "\n"
                    + ExceptionHandler.deviceManufacturer + "\n" + ExceptionHandler.deviceModel + "\n"
                    + ExceptionHandler.osVersion + "\n" + ExceptionHandler.product + "\n"
                    + ExceptionHandler.sdkVersion + "\n");
            writer.write(trace.toString());
            // Closing flushes the buffered writer; without it, the text may never reach the file.
            writer.close();
        } catch (Exception e) {
            Log.e(DefaultExceptionHandler.TAG, "Impossible to store the stack trace", e);
        }
    }
}
