/*
 * Periodic trigger: start posts WHAT_TICK to TickHandler at once and then every 30000 ms from a
 * java.util.Timer thread, and stop cancels the schedule and removes queued ticks.
 */
package net.lannevio.copymaster.live.timer.tick;

import android.app.Activity;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import net.lannevio.copymaster.live.timer.TickListener;

public class TickTimer {

    private Timer timer;
    private TimerTask task;
    private TickHandler handler;

    public TickTimer(Activity activity) {
        handler = new TickHandler(activity);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (handler != null) {
            handler.removeMessages(TickHandler.WHAT_TICK);
        }
    }

    public void start() {
        // Cancelled Timers cannot be rescheduled, so start always creates a fresh Timer and task;
        // pair each start with a stop.
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = handler.obtainMessage();
                message.what = TickHandler.WHAT_TICK;
                handler.sendMessage(message);
            }
        };
        // 启动计数器
        timer.schedule(task, 0L, 30000L);
    }

    //设置自定义的点数接口
    public void setListener(TickListener listener) {
        // Ignores null, so an existing listener stays in place.
        if (handler != null && listener != null) {
            handler.setListener(listener);
        }
    }
}
