package app.feed;

import app.chart.series.CandleSeries;
import app.chart.series.MinuteCandleSeries;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class that caches series by name and interval. Subclasses only
 * initialise newly created series.
 */
public abstract class SessionRegistry {

	/**
	 * Series by name, then by interval.
	 */
	private Map<String, Map<Integer, CandleSeries>> sessions = new HashMap<String, Map<Integer, CandleSeries>>();

	/**
	 * Returns the cached series for the name and interval, creating and
	 * initialising it on first request.
	 */
	public CandleSeries getSession(String name, int interval) {
		// initSession runs before the series is cached. For PriceSession this blocks until loading
		// ends or times out.
		Map<Integer, CandleSeries> symMap = sessions.get(name);
		if (symMap == null) {
			symMap = new HashMap<Integer, CandleSeries>();
			sessions.put(name, symMap);
		}
		CandleSeries cs = symMap.get(interval);
		if (cs == null) {
			cs = new MinuteCandleSeries();
			cs.setName(name);
			initSession(cs, name, interval);
			symMap.put(interval, cs);
		}
		return cs;
	}

	/**
	 * Initialises a newly created series for the given name and interval.
	 */
	protected abstract void initSession(CandleSeries cs, String name,
		int interval);

	/**
	 * Removes all cached series with the name of the given series.
	 */
	public void removeSession(CandleSeries cs) {
		// Drops every interval cached under this name, not just this series.
		sessions.remove(cs.getName());
	}

	public abstract String[] getServiceNames();

	public void reset() {

	}

}
