/*
 * Builds one point-and-figure column from a run of price bars. addBar rounds prices down to whole
 * boxes and stretches the column with X labels upward when reversed, or with O labels downward
 * otherwise. It stores the bar, but returns false without storing it once the bar moves more than
 * three boxes against the column. Getters rebuild open, high, low, close, volume and the
 * volume-weighted average from the stored bars via recalculate whenever the inherited dirty flag
 * is set.
 */
package app.chart.model;

import app.chat.PriceFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class PointFigureColumn extends AbstractBar {

  private double open;

  private double close;

  private double minLow;

  private double maxHigh;

  // weighted average ( weightedSum / totalVolume )
  private double weightedAverage;

  // weighted sum ( sum(avg*volume) )
  private double weightedSum;

  private double totalVolume;

  /**
   * Bars absorbed into this column, oldest first; recalculate takes open from the first and close
   * from the last.
   */
  private LinkedList bars = new LinkedList();

  /**
   * Label boxes in drawing order: addBar appends to the end and alignWith prepends to the front.
   */
  private LinkedList columns = new LinkedList();

  private double boxSize;

  private boolean dirty2 = false;

  /**
   * True for a rising X column and false for a falling O column; it selects the branch in addBar
   * and alignWith.
   */
  private boolean reversed;

  private HashMap symbols;

  public PointFigureColumn(double boxSize) {
    symbols = new HashMap();
    reversed = false;
    // Month indexes 0 to 11, as returned by Date.getMonth, map to single characters so a month
    // marker fits in one box.
    symbols.put(new Integer(0), "1");
    symbols.put(new Integer(1), "2");
    symbols.put(new Integer(2), "3");
    symbols.put(new Integer(3), "4");
    symbols.put(new Integer(4), "5");
    symbols.put(new Integer(5), "6");
    symbols.put(new Integer(6), "7");
    symbols.put(new Integer(7), "8");
    symbols.put(new Integer(8), "9");
    symbols.put(new Integer(9), "A");
    symbols.put(new Integer(10), "B");
    symbols.put(new Integer(11), "C");

    this.boxSize = boxSize;
  }

  public void setReversed(boolean b) {
    this.reversed = b;
  }

  public boolean addBar(AbstractBar bar) {
    AbstractBar prev;
    if (bars.size() > 0) {
      prev = (AbstractBar) bars.getLast();
    } else {
      prev = null;
    }

    // prices rounded down to whole boxes
    double low = ((int) (getLow() / boxSize)) * boxSize;
    double high = ((int) (getHigh() / boxSize)) * boxSize;
    // The int cast truncates toward zero: with boxSize 0.5, a low of 10.7 gives (int) 21.4 = 21,
    // so 10.5.
    double barLow = ((int) (bar.getLow() / boxSize)) * boxSize;
    double barHigh = ((int) (bar.getHigh() / boxSize)) * boxSize;

    if (reversed) {
      if (barHigh > high) {
        // add the points at potential reversal
        double count = (barHigh - high) / boxSize;
        // Rounding absorbs floating-point error in the division, e.g. (10.5 - 9.0) / 0.5 = 3.0
        // gives three X boxes.
        count = Math.round(count);
        for (int i = 0; i < count; i++) {
          Label bulc = new Label();
          bulc.setYPosition(high);
          bulc.setXPosition(high + (i + 1) * boxSize);

          if (i == 0) {
            // the first box shows the month when it changed since the previous bar
            if (prev != null && prev.getDate().getMonth() != bar.getDate().getMonth()) {
              bulc.setText((String) symbols.get(new Integer(bar.getDate().getMonth())));
            } else {
              bulc.setText("X");
            }
            columns.addLast(bulc);
          } else {
            bulc.setText("X");
            columns.addLast(bulc);
          }
        }
        // adjust high
        setHigh(barHigh);
        // adjust close to increase
        setClose(barHigh);
      }
      // no need to add a trend
      else if ((int) (getHigh() / boxSize) - (int) (barLow / boxSize) > 3) {
        // Reached when the bar's rounded low is more than three boxes under the column high, e.g.
        // boxSize 1, high 10, low 6 gives 4; the bar is not stored.
        return false;
      }

      bars.addLast(bar);
      return true;
    }

    // A falling column is extended only when the bar's rounded low breaks below the column's
    // rounded low.
    if (barLow < low) {
      // add the points at potential reversal
      double count = (low - barLow) / boxSize;
      count = Math.round(count);
      for (int i = 0; i < count; i++) {
        Label bulc = new Label();
        bulc.setXPosition(low);
        bulc.setYPosition(low - (i + 1) * boxSize);
        if (i == 0) {
          // the first box shows the month when it changed since the previous bar
          if (prev != null && prev.getDate().getMonth() != bar.getDate().getMonth()) {
            bulc.setText((String) symbols.get(new Integer(bar.getDate().getMonth())));
          } else {
            bulc.setText("O");
          }
          columns.addLast(bulc);
        } else {
          bulc.setText("O");
          columns.addLast(bulc);
        }
      }
      // adjust low
      setLow(barLow);
      // adjust close to decrease
      setClose(barLow);
    }
    // no need to add a trend
    else if ((int) (barHigh / boxSize) - (int) (getLow() / boxSize) > 3) {
      // Rejected when the rounded high is more than three boxes above the column low; the bar is
      // left out of bars.
      return false;
    }

    bars.addLast(bar);
    return true;
  }

  public void updateStats(AbstractBar bar) {
    // Rebuilding first makes the running sums below start from the stored bars rather than stale
    // values.
    if (dirty) {
      recalculate();
    }

    close = bar.getClose();
    weightedSum += bar.getAverage() * bar.getVolume();
    totalVolume += bar.getVolume();

    // Zero accumulated volume makes this a double division by zero, giving NaN or infinity rather
    // than an exception.
    weightedAverage = weightedSum / totalVolume;

    if (maxHigh < bar.getHigh()) {
      maxHigh = bar.getHigh();
    }

    if (minLow > bar.getLow()) {
      minLow = bar.getLow();
    }
  }

  /**
   * Setters write fields directly; a later recalculate replaces them with values derived from
   * bars.
   */
  public void setLow(double d) {
    minLow = d;
  }

  public double getHigh() {
    if (dirty) {
      recalculate();
    }
    return maxHigh;
  }

  public double getClose() {
    if (dirty) {
      recalculate();
    }
    return close;
  }

  public double getLow() {
    if (dirty) {
      recalculate();
    }
    return minLow;
  }

  public double getOpen() {
    if (dirty) {
      recalculate();
    }
    return open;
  }

  public double getVolume() {
    if (dirty) {
      recalculate();
    }
    return totalVolume;
  }

  public LinkedList getColumns() {
    return columns;
  }

  public boolean isReversed() {
    return reversed;
  }

  public void clearBars() {
    bars.clear();
    columns.clear();
  }

  /**
   * Needs at least one stored bar, since getFirst on an empty list throws NoSuchElementException.
   * Clearing dirty stops the getters from rebuilding until the flag is set again.
   */
  public void recalculate() {
    // using the column as input data
    this.open = ((AbstractBar) bars.getFirst()).getOpen();
    this.maxHigh = ((AbstractBar) bars.getFirst()).getHigh();
    this.minLow = ((AbstractBar) bars.getFirst()).getLow();
    this.close = ((AbstractBar) bars.getLast()).getClose();

    Iterator iter = bars.iterator();
    this.totalVolume = 0;
    this.weightedSum = 0.;
    AbstractBar tempBar;
    while (iter.hasNext()) {
      tempBar = (AbstractBar) iter.next();
      if (this.maxHigh < tempBar.getHigh())
        this.maxHigh = tempBar.getHigh();
      if (this.minLow > tempBar.getLow())
        this.minLow = tempBar.getLow();
      this.totalVolume += tempBar.getVolume();
      weightedSum += tempBar.getAverage() * tempBar.getVolume();
    }

    // Example: one bar with average 10 and volume 100 and another with average 12 and volume 300
    // give (1000 + 3600) / 400 = 11.5.
    weightedAverage = weightedSum / totalVolume;

    dirty = false;
  }

  public String toString() {
    return String.valueOf(bars.size());
  }

  public double getAverage() {
    if (dirty) {
      recalculate();
    }
    return weightedAverage;
  }

  public void setOpen(double d) {
    open = d;
  }

  public void setVolume(double d) {
    totalVolume = d;
  }

  /**
   * Example: reversed, boxSize 1, own low 8 and other low 5 give round(3) = 3 X labels added at
   * the front, and the low is set to 5.
   */
  public void alignWith(PointFigureColumn c) {
    if (this.isReversed()) {
      if (c.getLow() < getLow()) {
        double count = (getLow() - c.getLow()) / boxSize;
        count = Math.round(count);
        for (int i = 0; i < count; i++) {
          Label bulc = new Label();
          bulc.setText("X");
          columns.addFirst(bulc);
        }
        setLow(c.getLow());
      }
    } else {
      if (c.getHigh() > getHigh()) {
        double count = (c.getHigh() - getHigh()) / boxSize;
        count = Math.round(count);
        for (int i = 0; i < count; i++) {
          Label bulc = new Label();
          bulc.setText("O");
          columns.addFirst(bulc);
        }
        setHigh(c.getHigh());
      }
    }
  }

  public void setClose(double d) {
    this.close = d;
  }

  public void updateAverage(double tick_price) {
  }

  public String format(int precision) {
    StringBuffer sb = new StringBuffer();
    // A precision of 2 gives scale 100, so an open of 12.34 is passed as 1234 with zero decimals.
    int scale = (int) Math.pow(10, precision);
    // Fields are open, high above open, range, close above low, volume as an int, and average
    // above low; all are scaled except volume.
    sb.append(PriceFormatter.formatPrice(getOpen() * scale, 0)).append("+")
        .append(PriceFormatter.formatPrice((getHigh() - getOpen()) * scale, 0)).append("-")
        .append(PriceFormatter.formatPrice((getHigh() - getLow()) * scale, 0)).append("+")
        .append(PriceFormatter.formatPrice((getClose() - getLow()) * scale, 0)).append("|")
        .append((int) getVolume()).append("|")
        .append(PriceFormatter.formatPrice((getAverage() - getLow()) * scale, 0));
    return new String(sb.toString());
  }

  public String toRawString() {
    return "";
  }

  public String toLocalString() {
    return "";
  }

  public void onAttach() {
  }

  public void onDetach() {
  }

  private void addEntry(Label lbl) {
    columns.add(lbl);
  }

  public void setHigh(double d) {
    this.maxHigh = d;
  }

}
