// Stand-in for the line-based channel of the small NIO socket library net.io.channel (not served by any
// registry): a text connection that reads bytes, cuts them into lines for its session handler and
// writes lines.
package net.io.channel;

import java.io.IOException;

public abstract class Connection2 {

    /** Reads what the socket holds; returns the number of bytes read, -1 at end of stream. */
    public abstract int read() throws IOException;

    /** Hands every complete line read so far to the session handler. */
    public abstract void processInput();

    /** Goes back to waiting for input after a write-ready event. */
    public abstract void resumeReading() throws IOException;

    /** Writes the text as it is. */
    public abstract void send(String text);

    /** Writes the text followed by a line end. */
    public abstract void writeLine(String line);

    /** Closes the connection; later writes are dropped. */
    public abstract void close2();

    abstract void attach(SessionHandler handler);
}
