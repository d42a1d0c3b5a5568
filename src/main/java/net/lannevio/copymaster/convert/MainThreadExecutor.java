/*
 * Runs submitted tasks on the Android main thread by posting them, in order, to a Handler bound to
 * the main Looper.
 */
package net.lannevio.copymaster.convert;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
