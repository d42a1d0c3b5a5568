// Stand-in for the timed session handler of the net.io.channel library (not served by any registry): a
// session handler that can be stopped, dropping its connection and unread lines.
package net.io.channel;

public abstract class TimedSessionHandler extends SessionHandler {

    public void stop() {
        connection2 = null;
        while (hasLine()) {
            readLine();
        }
    }
}
