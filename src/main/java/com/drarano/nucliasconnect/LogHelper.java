/*
 * Provides static error and debug logging methods that callers can invoke without a Context or
 * tag.
 */
package com.drarano.nucliasconnect;

import android.annotation.SuppressLint;

// Logging calls are no-ops.
@SuppressLint("LongLogTag")
public class LogHelper {
    public static void logError(String msg) {}

    public static void logDebug(String msg) {}
}
