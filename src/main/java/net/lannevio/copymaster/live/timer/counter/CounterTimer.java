/*
 * Elapsed counter: start posts a WHAT_COUNT message at once and then every 1000 ms from a
 * java.util.Timer thread, CounterHandler increments and reports on its looper, and addToCounter
 * shifts the running total.
 */
package net.lannevio.copymaster.live.timer.counter;

import android.app.Activity;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import net.lannevio.copymaster.live.timer.TickListener;

/**
 * 计时器
 */
public class CounterTimer {

    private Timer timer;
    private TimerTask task;
    private CounterHandler handler;

    public CounterTimer(Activity activity) {
        handler = new CounterHandler(activity);
    }

    //重启定时器
    public void restart() {
        // stop must come first so the old Timer is cancelled before a new one replaces the field;
        // the count carries over.
        stop();
        start();
    }

    public void start() {
        // The first run has no delay, so a fresh counter reports 1 at start.
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = handler.obtainMessage();
                message.what = CounterHandler.WHAT_COUNT;
                handler.sendMessage(message);
            }
        };
        // 启动计数器
        // 立即首次运行，之后每隔period(毫秒)重复运行
        timer.schedule(task, 0L, 1000L);
    }

    /**
     * Cancels the schedule and removes queued WHAT_COUNT messages; the counter value stays.
     */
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
            handler.removeMessages(CounterHandler.WHAT_COUNT);
        }
    }

    //设置自定义的点数接口
    public void setListener(TickListener listener) {
        // Null listeners are ignored rather than clearing the current one.
        if (handler != null && listener != null) {
            handler.setListener(listener);
        }
    }

    public long getCounter() {
        return (handler == null ? 0 : handler.getCounter());
    }

    public void addToCounter(long time) {
        handler.addToCounter(time);
    }
}
