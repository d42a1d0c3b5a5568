/*
 * Receives CountdownTimer's messages on the looper of the thread that built it: each
 * WHAT_COUNTDOWN message decrements a count that starts at 0 and hands it to the listener, unless
 * the weakly held Activity has been collected.
 */
package net.lannevio.copymaster.live.timer.countdown;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.lannevio.copymaster.live.timer.TickListener;

public class CountdownHandler extends Handler {

    public static final int WHAT_COUNTDOWN = 30;

    private long countdown = 0;
    private WeakReference<Activity> activityRef;
    private TickListener listener;

    public CountdownHandler(Activity activity) {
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
            if (msg.what == WHAT_COUNTDOWN) {
                // Starts from 0, so three ticks report -1, -2, -3; stopping the timer does not
                // reset it.
                countdown--;
                if (listener != null) {
                    listener.onTick(countdown);
                }
            }
        }
    }

    public long getCountdown() {
        return countdown;
    }

}
