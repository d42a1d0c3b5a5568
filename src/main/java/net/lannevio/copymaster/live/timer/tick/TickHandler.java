/*
 * Handler side of TickTimer: each WHAT_TICK message calls the listener with 0 on the looper of the
 * creating thread, carrying no count, and is skipped once the weakly held Activity is collected.
 */
package net.lannevio.copymaster.live.timer.tick;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.lannevio.copymaster.live.timer.TickListener;

public class TickHandler extends Handler {

    private WeakReference<Activity> activityRef;
    private TickListener listener;

    public static final int WHAT_TICK = 20;

    TickHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = activityRef.get();
        if (activity != null) {
            if (msg.what == WHAT_TICK) {
                if (listener != null) {
                    // The argument is always 0; listeners here react only to the tick itself.
                    listener.onTick(0);
                }
            }
        }
    }

}
