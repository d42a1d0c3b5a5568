// Stand-in for the selector-driven socket connection of the net.io.channel library (not served by any
// registry): connects to the address, registers itself with the selector for reads and writes lines.
package net.io.channel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

public class NioChannel extends Connection2 {

    private final SocketChannel channel;
    private final SelectionKey key;
    private final ByteBuffer readBuffer = ByteBuffer.allocate(8192);
    private final StringBuilder pending = new StringBuilder();
    private SessionHandler handler;
    private volatile boolean closed;

    public NioChannel(InetSocketAddress address, Selector selector) throws IOException {
        channel = SocketChannel.open(address);
        channel.configureBlocking(false);
        key = channel.register(selector, SelectionKey.OP_READ, this);
    }

    public Socket getSocket() {
        return closed ? null : channel.socket();
    }

    @Override
    void attach(SessionHandler handler) {
        this.handler = handler;
    }

    @Override
    public int read() throws IOException {
        readBuffer.clear();
        int n = channel.read(readBuffer);
        if (n < 0) {
            close2();
            return n;
        }
        readBuffer.flip();
        pending.append(StandardCharsets.ISO_8859_1.decode(readBuffer));
        return n;
    }

    @Override
    public void processInput() {
        int end;
        while ((end = pending.indexOf("\n")) >= 0) {
            String line = pending.substring(0, end + 1);
            pending.delete(0, end + 1);
            if (handler != null) {
                handler.addLine(line);
            }
        }
    }

    @Override
    public void resumeReading() throws IOException {
        if (key.isValid()) {
            key.interestOps(SelectionKey.OP_READ);
        }
    }

    @Override
    public synchronized void send(String text) {
        if (closed) {
            return;
        }
        ByteBuffer out = StandardCharsets.ISO_8859_1.encode(text);
        try {
            while (out.hasRemaining()) {
                if (channel.write(out) == 0) {
                    Thread.yield();
                }
            }
        } catch (IOException e) {
            close2();
        }
    }

    @Override
    public void writeLine(String line) {
        send(line + "\r\n");
    }

    @Override
    public void close2() {
        closed = true;
        key.cancel();
        try {
            channel.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
