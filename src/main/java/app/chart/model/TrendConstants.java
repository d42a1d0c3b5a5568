/*
 * Trend state codes, plus a mutable current state starting at -1.
 */
package app.chart.model;

public class TrendConstants {
  
  public final int UNKNOWN = 0;
  public final int UP = 1;
  public final int DOWN = 2;

  public int currentState = -1;

}
