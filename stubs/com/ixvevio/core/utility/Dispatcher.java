// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class Dispatcher {
    private static final Handler UI = new Handler(Looper.getMainLooper());

    private Dispatcher() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else UI.post(runnable);
    }

    public static void postOnUiThread(Runnable runnable) {
        UI.post(runnable);
    }

    public static final class RequestLayoutRunnable implements Runnable {
        private final View view;

        public RequestLayoutRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
        }
    }

    public static final class InvalidateRunnable implements Runnable {
        private final View view;

        public InvalidateRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.invalidate();
        }
    }

    public static final class InvisibleRunnable implements Runnable {
        private final View view;

        public InvisibleRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static final class VisibleRunnable implements Runnable {
        private final View view;

        public VisibleRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.VISIBLE);
        }
    }
}
