package app.chart.model;

import java.util.Date;

/**
 * 
 * A labelled amount at a point in time
 * 
 * */
public abstract class DataPoint {

	/**
	 * Short label describing the data
	 * */
	protected String label;
	/**
	 * The time of the data point
	 */
	public Date time;
	/** The amount that is represented by that data */
	protected double amount;
	
	/**
	 * Public status with no meaning defined here. It defaults to 0.
	 */
	public int status;

	public String getLabel() {
		return label;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it changes the point.
	 */
	public Date getTime() {
		return time;
	}
}
