/*
 * Stores bars in a TreeMap keyed by their date in epoch milliseconds, so entries and keys come out
 * in time order and a bar at the same millisecond replaces the earlier one. It also keeps a low
 * and high range, a name and a display precision.
 */
package app.chart.model;

import java.util.TreeMap;

public class PriceSeries {

	private TreeMap<Long, AbstractBar> entries;

	private double low, high;
	private String name;

	private int precision;


	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets low and high both to this bar's open.
	 */
	public void initRange(AbstractBar w) {
		low = w.getOpen();
		high = w.getOpen();

	}

	public AbstractBar getLastEntry() {
		// Needs at least one entry, since an empty TreeMap gives a null last entry.
		return entries.lastEntry().getValue();
	}

	public String getName() {
		return name;
	}

	public AbstractBar[] getEntries() {
		return entries.values().toArray(new AbstractBar[entries.size()]);
	}

	public Long[] getKeys() {
		return entries.keySet().toArray(new Long[entries.size()]);
	}

	/**
	 * @return the precision
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * @param precision
	 *            the precision to set
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public PriceSeries() {
		entries = new TreeMap<Long, AbstractBar>();
		// The no-argument form starts low at the largest double and high at 0, with precision 4.
		low = Double.MAX_VALUE;
		high = 0;
		precision = 4;
	}

	public TreeMap<Long, AbstractBar> getEntryMap() {
		return entries;
	}


	public void addEntry(AbstractBar entry) {
		entries.put(new Long(entry.getDate().getTime()), entry);

	}

	public PriceSeries(String name, double low, double high, int precission) {

		this.name = name;

		entries = new TreeMap<Long, AbstractBar>();

		this.low = low;
		this.high = high;
		this.precision = precission;
	}

}
