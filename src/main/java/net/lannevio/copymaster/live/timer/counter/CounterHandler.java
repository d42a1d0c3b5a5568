/*
 * Receives CounterTimer's messages on the looper of its creating thread: each WHAT_COUNT message
 * increments a counter and reports it to the listener, skipped once the weakly held Activity is
 * collected; the package-private constructor leaves creation to CounterTimer.
 */
package net.lannevio.copymaster.live.timer.counter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.lannevio.copymaster.live.timer.TickListener;

public class CounterHandler extends Handler {

    public static final int WHAT_COUNT = 40;

    private long counter = 0;
    private WeakReference<Activity> activityRef;
    private TickListener listener;

    CounterHandler(Activity activity) {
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
            if (msg.what == WHAT_COUNT) {
                // From 5, addToCounter(60) gives 65 and the next tick reports 66.
                counter++;
                if (listener != null) {
                    listener.onTick(counter);
                }
            }
        }
    }

    public long getCounter() {
        return counter;
    }

    public void addToCounter(long time) {
        this.counter += time;
    }
}
