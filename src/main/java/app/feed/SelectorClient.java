/*
 * Runs the feed connection on one thread with a NIO selector and drives the message handler from
 * that thread. Each pass connects if the handler is not yet finished, then waits up to 500 ms for
 * ready keys and reads input. The handler then processes whatever lines are buffered. The
 * handler's connect hook sends the start-up requests, and stop ends the loop and closes the
 * handler.
 */
package app.feed;

import app.chart.model.Instrument;
import net.io.channel.Connection2;
import net.io.channel.NioChannel;
import net.io.channel.SessionHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.HashMap;
import java.util.Set;

/**
 * Client that connects to the feed server through a selector and hands the
 * ready connection over to the message handler.
 */

public class SelectorClient implements Runnable {
	Selector selector;
	boolean stopped = false;
	String host;
	int port;
	MessageHandler handler;

	public SelectorClient(FeedListener listener, String host, int port) {
		// Set JVM-wide before any address is resolved, so IPv4 addresses are preferred.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		this.host = host;
		this.port = port;
		handler = new MessageHandler(listener);
	}

	/**
	 * Called when the connection has data to read.
	 */
	private void handleReadable(SelectionKey key) {
		Connection2 conn = (Connection2) key.attachment();
		try {
			// Input is processed only when bytes were read; read errors are ignored.
			if (conn.read() > 0)
				conn.processInput();
		} catch (Exception e) {

		}
	}

	/**
	 * Called when the connection is writable; resumes reading.
	 * 
	 * @param key
	 */
	private void handleWritable(SelectionKey key) {
		Connection2 conn = (Connection2) key.attachment();
		try {
			key.readyOps();
			conn.resumeReading();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Connection2 connect(InetSocketAddress isa, SessionHandler sh) {
		try {
			NioChannel conn = new NioChannel(isa, selector);
			if (conn.getSocket() != null) {
				sh.setActiveConnection(conn);
				sh.lastActive = System.currentTimeMillis();
				// Only a connection with a socket reaches isDisposed, which marks the handler
				// finished. Otherwise the handler stays unfinished and the loop tries again on the
				// next pass.
				sh.isDisposed();
			}
			return conn;
		} catch (Exception e) {
			return null;
		}
	}

	private void runLoop() {
		int k;
		try {
			selector = Selector.open();
		} catch (Exception e) {
		}
		while (!stopped) {
			try {
				// Connect to the specified host and port if not done already
				if (!handler.isFinished()) {
					connect(new InetSocketAddress(this.host, port), handler);
				}
				k = selector.select(500);
				if (k > 0) {
					Set<?> s = selector.selectedKeys();
					SelectionKey[] keys = (SelectionKey[]) s
							.toArray(new SelectionKey[s.size()]);
					// Clearing the selected set means a key is reported again only when it becomes
					// ready anew.
					s.clear();
					for (int i = 0; i < keys.length; i++) {
						SelectionKey key = keys[i];
						try {
							if (key.isReadable()) {
								handleReadable(key);
							}
							handler.lastActive = System.currentTimeMillis();
							// The handler runs for every selected key, readable or not, after
							// lastActive is refreshed.
							handler.run();
							if (key.isWritable()) {
								handleWritable(key);
							}
						} catch (Exception e) {
						}
					}
				}
			} catch (IOException e1) {
				// try again on the next pass
			}
		}
		try {
			selector.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		stopped = false;
		this.runLoop();
	}

	public HashMap<String, Instrument> getSessions() {
		return handler.getInstruments();
	}

	/**
	 * The loop sees stopped after its current select returns, within about 500 ms.
	 */
	public void stop() {
		this.stopped = true;
		handler.close();
	}

	public void requestData(String instrument, int session) {
		handler.requestData(instrument, session);
	}
}
