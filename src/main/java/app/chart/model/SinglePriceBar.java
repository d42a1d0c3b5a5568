package app.chart.model;

import app.chat.PriceFormatter;

/** A Bar class represented as a single price value */
public class SinglePriceBar extends AbstractBar {

  /**
   * Open, high, low and close all read and write this one field. Whichever setter runs last sets
   * every price.
   */
  private double price;
  /** Number of quotes used to calculate the average */
  private double quantity = 1.0;

  /** Last tick price passed to updateAverage */
  private double weight;

  /**
   * The average is considered to be directly the close of the current bar.
   * 
   * @return The close value as the average.
   */
  public double getAverage() {
    // With a single price, the average equals the close, so it moves with every set call.
    return getClose();
  }

  /** Sets the high, stored as the single price. */
  public void setHigh(double v) {
    this.setClose(v);
  }

  /** Sets the close. The close is the price to keep for a single price bar */
  public void setClose(double v) {
    this.price = v;
  }

  /** Sets the low, stored as the single price. */
  public void setLow(double v) {
    setClose(v);
  }

  /** Returns the close price */
  public double getHigh() {
    return getClose();
  }

  /** Returns the close price. This is the price for this bar */
  public double getClose() {
    return price;
  }

  /** Returns a comma separated string */
  public String toRawString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getDate().toString()).append(",").append(getOpen()).append(",").append(getHigh())
        .append(",").append(getLow()).append(",").append(getClose()).append(",")
        .append(getVolume()).append(",").append(getAverage());
    return new String(sb.toString());
  }

  /** Returns the close price. */
  public double getLow() {
    return getClose();
  }

  /** Returns the close price */
  public double getOpen() {
    return getClose();
  }

  /** Returns a comma separated string using the local date */
  public String toLocalString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getLocalDate().toString()).append(",").append(getOpen()).append(",").append(getHigh())
        .append(",").append(getLow()).append(",").append(getClose()).append(",")
        .append(getVolume()).append(",").append(getAverage());
    return new String(sb.toString());
  }

  /** Returns number of quotes received to calculate the average */
  public double getVolume() {
    return quantity;
  }

  /**
   * Stores the tick price.
   * 
   * @param tickPrice
   *          price to store.
   */
  public void updateAverage(double tickPrice) {
    this.weight = tickPrice;
  }

  /**
   * Sets the open, stored as the single price.
   * 
   * @param d
   *          new open
   */
  public void setOpen(double d) {
    this.setClose(d);
  }

  /**
   * Sets the number of quotes.
   * 
   * @param d
   *          number of quotes used for that bar.
   */
  public void setVolume(double d) {
    this.quantity = d;
  }

  /** Returns a compact string of the scaled prices */
  public String format(int precision) {
    StringBuffer sb = new StringBuffer();
    int scale = (int) Math.pow(10, precision);
    sb.append(PriceFormatter.formatPrice(getOpen() * scale, 0)).append("+")
        .append(PriceFormatter.formatPrice((getHigh() - getOpen()) * scale, 0)).append("-")
        .append(PriceFormatter.formatPrice((getHigh() - getLow()) * scale, 0)).append("+")
        .append(PriceFormatter.formatPrice((getClose() - getLow()) * scale, 0)).append("|")
        .append((int) getVolume()).append("|")
        .append(PriceFormatter.formatPrice((getAverage() - getLow()) * scale, 0));
    return new String(sb.toString());
  }

}
