/*
 * Streams quote lines from a price server over a non-blocking socket and hands matching quotes to
 * one listener. run opens the socket and selects until the connection breaks. When the connection
 * opens it sends a login line, and packetReceived joins packets into lines that parseLine turns
 * into Quote objects. Quotes reach the listener only when filtering is on and the symbol equals
 * the filter.
 */
package app.feed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import naga.NIOService;
import naga.NIOSocket;
import naga.SocketObserver;

/**
 * Streams real-time quotes from a price server and passes the quotes of the
 * filtered symbol to a listener.
 */
public class RealTimePriceClient implements SocketObserver,
		Runnable {

	NIOService socket;
	NIOSocket connection;
	PriceListener listener;
	String serviceName = "RealTimePriceService";
	/**
	 * Set by run and cleared by connectionBroken, which ends the select loop.
	 */
	boolean running = false;
	String symbolFilter = "";
	boolean filtering = false;
	/**
	 * Tail of the last packet that did not end in a newline; it is prepended to the next packet.
	 */
	String partialLine = "";
	String host;
	int port;

	public void setFiltering(boolean filtering) {
		this.filtering = filtering;
	}

	public void close() {
		try {
			if (connection != null)
				this.connection.close();
		} catch (Exception e) {
		}
	}

	public void run() {
		try {
			NIOSocket con = connection = socket.openSocket(host, port);
			running = true;
			con.listen(this);
			while (running) {
				socket.selectBlocking();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void start2() {
		new Thread(this).start();
	}

	public RealTimePriceClient(String host, int port) {
		this.host = host;
		this.port = port;
		try {
			socket = new NIOService();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sendLogin() {
		Calendar cal = Calendar.getInstance();
		// Shifts the local time by getTimezoneOffset minutes so its fields read as UTC; in UTC+2
		// the offset is -120.
		cal.add(Calendar.MINUTE, cal.getTime().getTimezoneOffset());
		Date d = cal.getTime();
		String message = "*LOGIN*" + LoginEncoder.encode("www.pricefeed.example", d, d) + "*\n";
		this.connection.write(message.getBytes(), message);
	}

	private void parseLine(String line) {
		// Fields are separated by " | ". Field 0 is skipped, and a field 1 starting with '*' marks
		// a control line. For example, "Q | EURUSD | 1.1 | 100 | 5000" yields a quote timed at
		// 5000 ms.
		String[] split = line.split(" \\| ");
		if (split.length > 4) {
			if (!split[1].startsWith("*")) {
				int ix = 1;
				Quote q = new Quote(split[ix++], split[ix++], split[ix++],
						split[ix++]);
				// If a listener is active, and this data belongs to a symbol
				// that is being monitored by the listener...
				this.deliver(q);
			}
		}
	}

	public void setListener(PriceListener listener) {
		this.listener = listener;
	}

	public void setSymbolFilter(String symbolFilter) {
		this.symbolFilter = symbolFilter;
	}

	private void deliver(Quote q) {
		// With filtering off, which is the default, no quote is delivered.
		if (filtering && this.listener != null) {
			if (symbolFilter.equals(q.symbol))
				listener.onQuote(q);
		}
	}

	public void connectionOpened(NIOSocket con) {
		this.sendLogin();
	}

	public void packetReceived(NIOSocket con, byte[] data) {
		String quote = new String(data);
		String toRead = partialLine;
		toRead += quote;
		partialLine = "";
		// split drops trailing empty strings, so a chunk "A\nB" parses "A" and keeps "B", and a
		// following "C\n" completes "BC".
		boolean incomplete = !toRead.endsWith("\n");
		String[] parts = toRead.split("\n");
		for (int s = 0; s < parts.length; s++) {
			if (incomplete && s == parts.length - 1) {
				partialLine += parts[s];
			} else {
				this.parseLine(parts[s]);
			}
		}
	}

	public void packetSent(NIOSocket con, Object obj) {

	}

	public void connectionBroken(NIOSocket con, Exception e) {
		running = false;
	}

	public static class Quote {
		public String symbol;
		public String price;
		public String volume;
		public Date time;

		public Quote(String symbol, String price, String volume, String time) {
			this.symbol = symbol;
			this.price = price;
			this.volume = volume;
			// Strips '\r' so lines ending in "\r\n" still parse as milliseconds.
			this.time = new Date(Long.parseLong(time.replace("\r", "")));
		}
	}

	public interface PriceListener {
		public void onQuote(Quote q);
	}
}
