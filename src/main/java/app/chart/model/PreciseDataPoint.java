package app.chart.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 
 * This DataPoint additionally holds a BigDecimal amount
 * 
 * */
public class PreciseDataPoint extends DataPoint {

	/**
	 * Exact amount
	 * 
	 * */
	private BigDecimal exactAmount;
	/**
	 * Set only by the constructor. The exact amount stays null until setExactAmount is called.
	 */
	private boolean flagged;

	/**
	 * The double amount and exactAmount are kept separately and nothing keeps them in sync.
	 */
	public PreciseDataPoint(String label, Date time, double amount,
			boolean flagged) {
		this.label = label;
		this.time = time;
		this.amount = amount;
		this.flagged = flagged;
	}



	public void setExactAmount(BigDecimal exactAmount) {
		this.exactAmount = exactAmount;
	}

	public BigDecimal getExactAmount() {
		return exactAmount;

	}

	/**
	 * Whether the data point is flagged
	 * @return
	 */
	public boolean isFlagged() {
		return flagged;
	}


}
