/*
 * Thin static wrappers that pass a tag and message straight to Android Log at debug, info or
 * verbose level.
 */
package com.printer.raster;

import android.util.Log;

public class Logger {
    public Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
