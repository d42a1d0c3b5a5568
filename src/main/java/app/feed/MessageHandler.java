/*
 * Parses the line-based feed protocol and sends requests over the session's connection. run reads
 * each available line and acts on the first marker it contains. The instrument list fills the
 * shared instrument map, and the platform-login line yields a key plus an immediate login reply. A
 * successful platform login triggers onLogin, and each unmatched line is applied to the
 * instruments through MessageCodec before the listener hears of it. isDisposed is the connect
 * hook: it marks the session finished, sends the start-up requests and writes any messages queued
 * while no connection existed.
 */
package app.feed;

import app.chart.model.AbstractBar;
import app.chart.model.BarSeries;
import app.chart.model.Instrument;
import app.chart.model.MessageCodec;
import app.chart.model.PropertyStore;
import app.chart.model.TickRecord;
import app.chat.ObjectArrayList;
import app.chat.PriceFormatter;
import app.chat.StringCodec;
import net.io.channel.Connection2;
import net.io.channel.TimedSessionHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

public class MessageHandler extends TimedSessionHandler implements Observer {
	protected static String LINE_END = "\r\n";
	/**
	 * Record behind buildCustomerRequest; it stays null until the first call, which is how that
	 * method tells a fresh session from a known one.
	 */
	TickRecord customer;
	public final int STATUS_OFF = 0;
	public final int STATUS_ON = 1;
	/**
	 * Instruments by symbol: filled by parseInstruments, updated by storeData, and handed out by
	 * reference through getInstruments.
	 */
	HashMap<String, Instrument> instruments = new HashMap<String, Instrument>();
	private boolean ready = false;
	/**
	 * Key decoded in handlePlatformLogin and used for login encryption and server-time decoding;
	 * it is empty until that message arrives.
	 */
	private String platformCode = "";
	/**
	 * Messages sent while no connection exists; isDisposed writes them out in order once a
	 * connection is set.
	 */
	private LinkedList<String> pendingMessages = new LinkedList<String>();
	FeedListener listener;

	public MessageHandler(FeedListener listener) {
		this.listener = listener;
	}

	private void storeData(String response) {
		MessageCodec.getInstance().applyMessage(response, instruments);
	}

	private void handleServerTime(String line) {
		// Keeps the text between the second '*' and the last character, e.g.
		// "*SUC_PLATFORM_LOGIN*abc*" gives "abc".
		String s = line.substring(line.indexOf('*', 1) + 1, line.length() - 1);
		if (PriceFormatter.decode(this.platformCode, s, 36)[0] != null) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MINUTE, c.getTime().getTimezoneOffset());
		}
	}

	/**
	 * This function parses the start of the instruments feed.
	 * 
	 * @param line
	 */
	private void parseInstruments(String line) {
		String toParse;
		String current;
		// Lines that contain "*INSTRUMENT" but do not start with this marker are ignored and leave
		// ready unchanged.
		if (line.startsWith("*INSTRUMENT_START*")) {
			toParse = line.substring(line.indexOf("*", 1) + 1);
			// Each entry ends with a comma, and each pass cuts one entry off toParse.
			// "*INSTRUMENT_END*" must follow the last comma directly; otherwise indexOf returns -1
			// and substring throws, which run catches and prints.
			while (!toParse.equals("*INSTRUMENT_END*")) {
				// Fields each end in '|', in this order: symbol, three periods, pip, best decimal,
				// lot size, active flag, type, category, status, then name=value pairs, e.g.
				// "EURUSD|1|5|15|1|4|100|true|0|2|1|k=v|,".
				current = toParse.substring(0, toParse.indexOf(","));
				String sym = current.substring(0, current.indexOf("|"));
				current = current.substring(current.indexOf("|") + 1);
				int period1 = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int period2 = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int period3 = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int pip = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int bestDecimal = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int lotSize = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				boolean isActive = Boolean.parseBoolean(current.substring(0,
						current.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int instrumentType = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int category = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				int status = Integer.parseInt(current.substring(0, current
						.indexOf("|")));
				current = current.substring(current.indexOf("|") + 1);
				HashMap<String, String> addInfo = new HashMap<String, String>();
				// Consumes name=value| pairs until the entry is used up; each pair goes both onto
				// the instrument and into PropertyStore under the symbol.
				while (!current.trim().equals("")) {
					String s1 = current.substring(0, current.indexOf("|"));
					String nm1 = s1.substring(0, s1.indexOf("="));
					String val1 = s1.substring(s1.indexOf("=") + 1);
					addInfo.put(nm1, val1);
					PropertyStore.getInstance().setValue(nm1, sym, val1);
					current = current.substring(current.indexOf("|") + 1);
				}
				Instrument instrument = new Instrument(sym, period1, period2,
						period3, pip, bestDecimal, lotSize, isActive,
						instrumentType);
				if (status == 1)
					instrument.setRunning(true);
				else
					instrument.setRunning(false);
				instrument.setProperties(addInfo);
				instrument.setCategory(category);
				toParse = toParse.substring(toParse.indexOf(",") + 1);
				// For a duplicate symbol the first instrument is kept, but the properties above
				// were still written to PropertyStore.
				if (!this.instruments.containsKey(sym)) {
					this.instruments.put(sym, instrument);
					instrument.addObserver(this);
				}
			}
			// Ready is set only after the whole list has parsed without an exception.
			this.setReady();
		}
	}

	public void update(Observable arg0, Object arg1) {
	}

	/**
	 * The platform code is the encryption key, so handlePlatformLogin must run first for the key
	 * to be non-empty.
	 */
	public void sendPlatformLogin(String u, String p, int number) {
		StringCodec sc = new StringCodec();
		sc.setKey(this.platformCode);
		this.send("*PLATFORM_LOGIN*" + sc.encrypt(u) + "*" + sc.encrypt(p)
				+ "*" + number + "*");
	}

	/**
	 * Decodes the platform code sent by the server and answers with the
	 * platform login.
	 * 
	 * @param line
	 */
	private void handlePlatformLogin(String line) {
		// Skips the 16-character "*PLATFORM_LOGIN*" prefix, leaving comma-separated numbers.
		line = line.substring(16);
		StringTokenizer tk = new StringTokenizer(line, ",");
		int next = 0;
		StringBuffer buf = new StringBuffer();
		while (tk.hasMoreTokens()) {
			try {
				// Each number minus 123, wrapped into 0-255, becomes one character. For example,
				// 200 gives 77, and 20 gives -103 and then 153. Tokens that are not numbers are
				// skipped.
				next = Integer.parseInt(tk.nextToken()) - 123;
				if (next < 0)
					next = 256 + next;
				buf.append((char) next);
			} catch (Exception e) {
			}
		}
		this.platformCode = buf.toString();
		// Replies at once with a login encrypted under the new key.
		this.sendPlatformLogin("mF", "", 0);
	}

	private void send2(String message) {
		Connection2 conn = this.connection2;
		if (conn != null) {
			conn.writeLine(message);
		} else {
			// Queued with LINE_END appended, for isDisposed to write later.
			this.pendingMessages.add(message + LINE_END);
		}
	}

	protected void clearReady() {
		this.ready = false;
	}

	public HashMap<String, Instrument> getInstruments() {
		return this.instruments;
	}

	public ObjectArrayList<String> buildCustomerRequest() {
		ObjectArrayList<String> msg = new ObjectArrayList<String>();
		String request = "";
		// The first call only creates the record and asks for an id. Later calls send the
		// registration form when both symbol and period are set, and the plain customer id
		// otherwise; the list holds one request.
		if (this.customer == null) {
			this.customer = new TickRecord();
			request = "*REQUEST ID*";
		} else if (this.customer.symbol != null && this.customer.period != null) {
			request = "*REG CUSTOMER ID*" + this.customer.timestamp + "*"
					+ this.customer.period + "*" + this.customer.symbol + "*";
		} else {
			request = "*CUSTOMER ID*" + this.customer.timestamp + "*";
		}
		msg.add(request);
		return msg;
	}

	public boolean isReady() {
		return this.ready;
	}

	public void requestRetrieveAll() {
		// The prefix comes from PriceFormatter.commandPrefix, e.g. a prefix "X" gives "*XRETRIEVE
		// ALL*".
		this.send2("*" + PriceFormatter.commandPrefix + "RETRIEVE ALL*");
	}

	public void requestId() {
		this.send2("*REQUEST ID*");
	}

	protected void setReady() {
		this.ready = true;
	}

	public void run() {
		String got = "";
		// Handles every line available now; an exception on one line is printed and the loop moves
		// on to the next line.
		while (this.hasLine()) {
			try {
				got = this.readLine().trim();
				// The checks run in this order and the first marker found wins; most recognised
				// markers are ignored.
				if (got.contains("*INSTRUMENT")) {
					this.parseInstruments(got);
				} else if (got.contains("*PLATFORM_LOGIN*")) {
					this.handlePlatformLogin(got);
				} else if (got.contains("*PLATFORM_FAIL_LOGIN*")) {
				} else if (got.contains("*ACCOUNT_EXPIRY*")) {
				} else if (got.contains("*VERSION*")) {
				} else if (got.contains("*LANGUAGE_START")) {
				} else if (got.contains("*NEW CUSTOMER")) {
				} else if (got.contains("*SUC_LOGIN")) {
				} else if (got.contains("*SUC_PLATFORM_LOGIN")) {
					handleServerTime(got);
					this.listener.onLogin();
				} else if (got.contains("*REG_SUC*")) {
				} else if (got.contains("*REG_FAIL*")) {
				} else if (got.contains("*DELETE PROFILE*")) {
				} else if (got.contains("*EXPIRE_LOGIN*")) {
				} else if (got.contains("*EXIT")) {
				} else if (got.contains("*WAITING")) {
				} else if (got.contains("*DATA_START")) {
					// MessageCodec applies the line before the listener is notified, so the
					// listener already sees updated instruments.
					storeData(got);
					this.listener.onDataStart(got);
				} else if (got.contains("*DATA_END")) {
					storeData(got);
					this.listener.onDataEnd(got);
				} else {
					storeData(got);
					this.listener.onMessage(got);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void requestDataSince(String sym, int period, AbstractBar bar) {
		// Format "*GET ALL DATA*sym*period*time*", where time is getTime() of the last bar's date,
		// so only later data is asked for.
		this.send2("*GET ALL DATA*" + sym + "*" + period + "*"
				+ bar.getDate().getTime() + "*");
	}
	
	public void requestData(String sym, int period) {
		// Format "*GET ALL DATA*sym*period" with no trailing '*', e.g. "*GET ALL DATA*EURUSD*5".
		this.send2("*GET ALL DATA*" + sym + "*" +
				period);
	}
	
	public void requestCustomerInfo(long id) {
		this.send2("*CUSTOMER ID*" + id + "*");
	}
	
	public void isDisposed() {
		// Setting finished keeps SelectorClient from opening another connection on its next pass.
		finished = true;
		this.requestRetrieveAll();
		ObjectArrayList<String> arr = this.buildCustomerRequest();
		for (int s = 0; s < arr.size(); s++) {
			this.send(arr.get(s));
		}
		Iterator<String> i = instruments.keySet().iterator();
		while (i.hasNext()) {
			String sym = i.next();
			Instrument instr = instruments.get(sym);
			// Checks sessions 1 to 8 and sends a catch-up request only for those that already hold
			// bars.
			for (int iv = 1; iv <= 8; iv++) {
				BarSeries session = instr.getSession(iv);
				if (session.getSize() > 0)
					this.requestDataSince(sym, iv, session.getLastBar());
			}
		}
		while (pendingMessages.size() > 0) {
			String message = pendingMessages.removeFirst();
			connection2.writeLine(message);
		}
	}

	public void send(String message) {
		Connection2 conn = this.connection2;
		if (conn != null)
			conn.writeLine(message);
		else {
			// Queued as given, without LINE_END.
			this.pendingMessages.add(message);
		}
	}

	public void close() {
		Connection2 conn = this.connection2;
		if (conn != null) {
			conn.close2();
		}
		this.stop();
		// Clearing finished lets a later connect call open a new connection.
		finished = false;
	}
}
