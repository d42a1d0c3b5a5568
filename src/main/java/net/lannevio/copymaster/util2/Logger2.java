/*
 * Every method writes msg under TAG and differs only in level. log and debug write at debug; info,
 * b, logState and logConnection at info; f at warn; error and e at error; and a at verbose.
 * String.valueOf turns a null message into the text "null".
 */
package net.lannevio.copymaster.util2;

import android.util.Log;

/**
 * The app's log lines, written through android.util.Log under one tag; the callers' own prefix
 * ("[log-login]", "[chat]", ...) says what a line is about.
 */
public final class Logger2 {
    public static final String TAG = "CopyMaster";

    private Logger2() {}

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Verbose dumps (message fields). */
    public static void a(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /** Screen and network state changes. */
    public static void b(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Failed requests. */
    public static void f(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logState(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logConnection(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
