/*
 * Suppresses repeat triggers closer together than 800 ms, using one static timestamp shared by
 * every caller.
 */
package net.lannevio.copymaster.share;

public class ClickThrottle {
    private static final int INTERVAL_MS = 800; //0.8秒内不响应重复触发
    private static long lastTriggerTime = 0;

    public static boolean isIntervalElapsed() {
        long now = System.currentTimeMillis();
        boolean isAllowed = (now - lastTriggerTime) >= INTERVAL_MS;
        // Updated even on a rejected call, so triggers at 0, 500 and 1000 ms let only the first
        // through.
        lastTriggerTime = now;
        return isAllowed;
    }
}
