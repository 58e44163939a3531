/*
 * Selects only the file names ending in .vstacktrace when StackTraceSender lists the storage
 * directory.
 */
package com.evsalin.sdk.lib.exhandler;

import java.io.File;
import java.io.FilenameFilter;

class StackTraceFileFilter implements FilenameFilter {
    final StackTraceSender sender;

    StackTraceFileFilter(StackTraceSender sender) {
        this.sender = sender;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".vstacktrace");
    }
}
