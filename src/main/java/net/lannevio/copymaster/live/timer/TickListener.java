/*
 * Receives each timer tick: a countdown or counter value, or 0 for TickHandler.
 */
package net.lannevio.copymaster.live.timer;

public interface TickListener {

    void onTick(long count);
}
