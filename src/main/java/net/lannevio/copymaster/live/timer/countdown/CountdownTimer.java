/*
 * Drives CountdownHandler from a java.util.Timer: start posts a WHAT_COUNTDOWN message at once and
 * then every 30000 ms, the handler decrements and reports on its own looper thread, and stop
 * cancels the schedule and drops queued messages.
 */
package net.lannevio.copymaster.live.timer.countdown;

import android.app.Activity;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import net.lannevio.copymaster.live.timer.TickListener;

/**
 * 倒计时器
 */
public class CountdownTimer {

    private Timer timer;
    private TimerTask task;

    private CountdownHandler handler;

    public CountdownTimer(Activity activity) {
        handler = new CountdownHandler(activity);
    }

    public void start() {
        // A cancelled Timer cannot take new tasks, so each start builds a fresh Timer and task.
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                Message message = handler.obtainMessage();
                message.what = CountdownHandler.WHAT_COUNTDOWN;
                handler.sendMessage(message);
            }
        };
        // 启动计数器
        // 立即首次运行，之后每隔period(毫秒)重复运行
        timer.schedule(task, 0L, 30000L);
    }

    /**
     * Undelivered ticks are removed from the queue too; the count itself is kept.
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
            //移除message.what为WHAT_COUNTDOWN的message
            handler.removeMessages(CountdownHandler.WHAT_COUNTDOWN);
        }
    }

    //设置自定义的点数接口
    public void setListener(TickListener listener) {
        // A null listener is ignored, so this cannot clear one.
        if (handler != null && listener != null) {
            handler.setListener(listener);
        }
    }

    public long getCountdown() {
        return (handler == null ? 0 : handler.getCountdown());
    }

}
