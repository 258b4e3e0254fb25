package com.zalderio.mcomm.utils;

import android.util.Log;

/**
 * The Class Logger.<br>
 * <br>
 * Thin wrapper over android.util.Log. A null tag or message is logged as "null", so callers may
 * pass e.getMessage() as it is.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Makes the log tag of a class.
     *
     * @param cls the class that logs
     * @return the simple name of the class
     */
    public static String getTag(Class<?> cls) {
        // A null class gives the tag "null" instead of throwing.
        return cls == null ? "null" : cls.getSimpleName();
    }

    /**
     * Logs a debug message.
     *
     * @param tag the tag
     * @param msg the message
     */
    public static void log(String tag, String msg) {
        // String.valueOf turns a null tag or message into "null", so null never reaches Log.
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Logs an error message.
     *
     * @param tag the tag
     * @param msg the message
     */
    public static void logError(String tag, String msg) {
        // Same null handling as log.
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
