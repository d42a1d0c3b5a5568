// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

import android.util.Log;

public final class IxveVioDebugLogger {
    private static final String TAG = "IxveVio";
    private static final IxveVioDebugLogger INSTANCE = new IxveVioDebugLogger();

    private IxveVioDebugLogger() {
    }

    public static IxveVioDebugLogger instance() {
        return INSTANCE;
    }

    public void handleException(Throwable e) {
        Log.e(TAG, "Unhandled exception", e);
    }

    public void writeLine(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
