/*
 * Loads the bars of one symbol and interval from the feed server into a candle series, blocking
 * the caller until loading ends. SessionRegistry.getSession calls initSession for a new series,
 * which starts the selector client and then polls running every 500 ms. On login, the session
 * either requests the symbol's data or, when no symbol is set, just captures the instrument map.
 * onDataEnd copies the bars and clears running to release the wait.
 */
package app.feed;

import app.chart.model.AbstractBar;
import app.chart.model.BarSeries;
import app.chart.model.Instrument;
import app.chart.series.CandleSeries;

import java.util.HashMap;

/**
 * This class access a datasource that streams bars from a remote server. It can
 * be used to fetch bars at startup.
 */
public class PriceSession extends SessionRegistry implements
		FeedListener {
	public final static int PERIOD_1 = 1;
	public final static int PERIOD_6 = 6;
	public final static int PERIOD_2 = 2;
	public final static int PERIOD_3 = 3;
	public final static int PERIOD_4 = 4;
	public final static int PERIOD_5 = 5;
	public final static int PERIOD_0 = 0;
	public final static int PERIOD_7 = 7;
	public final static int PERIOD_8 = 8;
	public final static int PERIOD_9 = 9;
	public final static int PERIOD_10 = 10;
	SelectorClient client = null;
	CandleSeries series = null;
	int dataType = -1;
	String symbol = null;
	int maxWaitCycles = 100;
	/**
	 * The instruments data, keyed by instrument code.
	 */
	public HashMap<String, Instrument> instruments = null;
	public boolean running = true;
	public PriceSession(String host, int port) {
		client = new SelectorClient(this, host, port);
	}

	public PriceSession(String host, int port, int maxWaitCycles) {
		client = new SelectorClient(this, host, port);
		this.maxWaitCycles = maxWaitCycles;
	}

	public String[] getServiceNames() {
		return new String[] { "LLG" };
	}



	public void initSession(CandleSeries series, String symbol,
		int interval) {
		this.series = series;
		this.dataType = interval;
		this.symbol = symbol;
		new Thread(client).start();
		int cycles = 0;
		// Waits at most maxWaitCycles × 500 ms, which is 50 seconds with the default of 100,
		// whether or not data arrives.
		while (running && cycles < maxWaitCycles) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			cycles++;
		}
	}
	
	public void stopClient() {
		try {
			client.stop();
			// running is cleared only if client.stop() returns normally.
			running = false;
		} catch (Exception e) {
		}
	}

	public void onDataEnd(String arg0) {
		client.stop();
		// Takes the bars for the requested interval from the handler's instrument map and appends
		// them in index order.
		Instrument si = client.getSessions().get(symbol);
		BarSeries bs = si.getSession(this.dataType);
		this.series.setInterval(si.getDecimals());
		for (int s = 0; s < bs.getSize(); s++) {
			AbstractBar b = bs.getBar(s);
			this.series.addCandle(b.getDate(), b.getOpen(), b.getHigh(), b.getLow(), b.getClose());
		}
		running = false;
	}

	public void onDataStart(String arg0) {
		
	}

	public void onLogin() {
		if (symbol != null) {
			// An unknown symbol stops the client at once and leaves the series empty.
			if (client.getSessions().keySet().contains(symbol)) {
				client.requestData(symbol, dataType);
			} else {
				stopClient();
			}
		} else {
			// With no symbol, the live instrument map from the handler is kept before stopping.
			instruments = client.getSessions();
			stopClient();
		}
	}

	public void onMessage(String arg0) {
		
	}


}
