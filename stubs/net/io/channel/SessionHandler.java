// Stand-in for the session handler of the net.io.channel library (not served by any registry): holds the
// active connection and the lines it has received, for a subclass to read in run().
package net.io.channel;

import java.util.ArrayDeque;
import java.util.Deque;

public abstract class SessionHandler {

    /** When the session last saw traffic, in epoch milliseconds. */
    public long lastActive;

    protected Connection2 connection2;

    /** Set once the session is up, so the client stops reconnecting. */
    protected boolean finished;

    private final Deque<String> lines = new ArrayDeque<>();

    public void setActiveConnection(Connection2 connection) {
        this.connection2 = connection;
        connection.attach(this);
    }

    /** Called once the connection is bound. */
    public void isDisposed() {
    }

    public boolean isFinished() {
        return finished;
    }

    /** Reads the lines received so far. */
    public abstract void run();

    synchronized void addLine(String line) {
        lines.addLast(line);
    }

    protected synchronized boolean hasLine() {
        return !lines.isEmpty();
    }

    protected synchronized String readLine() {
        return lines.pollFirst();
    }
}
