package app.chart.model;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/** Abstract class representing a list of Bars */
public abstract class BarSeries extends Observable {

  /** identifier for a null interval */
  public static int INTERVAL_NONE = 0;
  /** identifier for a minute based interval */
  public static int INTERVAL_MINUTE = 1;
  /** identifier for an hour based interval */
  public static int INTERVAL_HOUR = 2;
  /** identifier for a daily based interval */
  public static int INTERVAL_DAY = 3;
  /** identifier for a weekly based interval */
  public static int INTERVAL_WEEK = 4;
  /** identifier for a monthly based interval */
  public static int INTERVAL_MONTH = 5;
  /** identifier for a quaterly based interval */
  public static int INTERVAL_QUARTER = 6;
  /** identifier for a yearly based interval */
  public static int INTERVAL_YEAR = 7;
  /** identifier for a half-daily based interval */
  public static int INTERVAL_HALF_DAY = 8;
  /** identifier for a tick based interval */
  public static int INTERVAL_TICK = 9;
  /** identifier for a trade based interval */
  public static int INTERVAL_TRADE = 10;

  /** Source where the bars come from */
  private Instrument provider;
  /** Maximum number of bars */
  private int maxSize = 7200;
  /** List of bars */
  private LinkedList<AbstractBar> bars = new LinkedList<AbstractBar>();

  private ConcurrentHashMap<Long, AbstractBar> barsByTime = new ConcurrentHashMap<Long, AbstractBar>();

  /**
   * When true, bars are de-duplicated by their local date, otherwise by their date.
   */
  protected boolean useEndTime = true;
  private boolean live = false;
  
  public void setLive(boolean b) {
    live = b;
  }

  public void addObserver(Observer o) {
    super.addObserver(o);
  }

  public void setUseEndTime(boolean b) {
    this.useEndTime = b;
  }

  /** Returns the provider of the bars */
  protected Instrument getProvider() {
    return provider;
  }

  /** Returns an iterator */
  public Iterator<AbstractBar> barIterator() {
    return bars.iterator();
  }

  /** Returns the last bar in the list */
  public AbstractBar getLastBar() {
    return (AbstractBar) bars.getLast();
  }

  /** Returns the symbol */
  public String getSourceName() {
    return provider.getSymbol();
  }

  /** Returns if bars represents a live feed */
  public boolean isLive() {
    return live;
  }
  public boolean isUseEndTime() {
    return useEndTime;
  }

  public AbstractBar[] toArray() {
    return bars.toArray(new AbstractBar[bars.size()]);
  }

  public void setChanged() {
    super.setChanged();
  }

  /**
   * Returns a bar, at an index
   */
  public AbstractBar getBar(int index) {
    return (AbstractBar) bars.get(index);
  }

  /**
   * Removes a bar, at an index
   */
  public void removeBar(int index) {
    bars.remove(index);
  }

  /** Sets the flag to display times as the end of the bar range in the UI */
  public void setEndTimeFlag(boolean b) {
    this.useEndTime = b;
  }

  /**
   * Add a bar at the end of the list. If the size exceeds to max size, then the first bar is
   * removed.
   * 
   * @param b
   *          bar to add.
   */
  public boolean addBar(AbstractBar b) {
    if (useEndTime) {
      if (barsByTime.containsKey(b.getLocalDate().getTime())) {
        return false;
      } else {
        barsByTime.put(b.getLocalDate().getTime(), b);
      }
    } else {
      if (barsByTime.containsKey(b.getDate().getTime())) {
        return false;
      } else {
        barsByTime.put(b.getDate().getTime(), b);
      }
    }

    b.setLabel(formatKey(b.getDate()));
    b.setDescription(formatEndKey(b.getDate()));
    bars.addLast(b);
    if (bars.size() > maxSize) {
      // Removed by value: appendBar moves a bar's date after it was keyed, so its key can't be
      // recomputed from the bar.
      barsByTime.values().remove(bars.removeFirst());
    }
    return true;
  }

  /**
   * Called when a new bar is added to the list of bars.
   * 
   * @param b
   *          last bar added.
   */
  public void onBarAdded(AbstractBar b) {
  }

  /**
   * Adds a tick to the bar list, filling gaps if they exist
   */
  public boolean addBarFillingGaps(AbstractBar tick) {
    if (this.bars.size() == 0)
      return false;
    if (!isLive())
      return false;
    InstrumentEvent ev = new InstrumentEvent();
    Bar b = (Bar) this.bars.getLast();
    // calculate from the last bar the expected date of the next bar
    Calendar cal1 = Calendar.getInstance();
    cal1.setTime(b.getDate());
    advance(cal1);
    // if this time is superior to the received tick date, then the
    // tick doesn't represent a new bar definition
    if (tick.getDate().getTime() < cal1.getTime().getTime()) {
      b.addTick(tick);
      ev.kind = ev.KIND_UPDATE;
      setChanged();
      notifyObservers(ev);
      return true;
    }

    Calendar cal2 = Calendar.getInstance();
    cal2.setTime(tick.getDate());
    // truncate this to the beginning of the current bar
    truncate(cal2);

    // loop until cal1 is == to cal2
    // cal1 represent the oldest date not present in the collection
    while (cal1.getTime().compareTo(cal2.getTime()) < 0) {
      // check if cal1 is a valid trading date
      Bar padding = new Bar();
      padding.setOpen(tick.getClose());
      padding.setHigh(tick.getClose());
      padding.setLow(tick.getClose());
      padding.setClose(tick.getClose());
      padding.setDate(cal1.getTime());
      if (provider.isInSchedule(padding)) {
        if (appendBar(padding)) {
          ev.kind = ev.KIND_DATA;
          ev.session = this;
          setChanged();
          notifyObservers(ev);
        }
      }
      advance(cal1);
    }
    // at this point, we have a bar for cal1, for cal1+1 ..., now we have cal,
    // the
    // final bar to add
    Bar last = new Bar();
    last.setOpen(tick.getClose());
    last.setHigh(tick.getClose());
    last.setLow(tick.getClose());
    last.setClose(tick.getClose());
    last.setDate(cal2.getTime());
    last.addTick(tick);

    // A duplicate key for the tick's own period returns false, even if padding bars were added
    // before it.
    if (!appendBar(last))
      return false;

    ev.kind = ev.KIND_DATA;
    ev.session = this;
    setChanged();
    notifyObservers(ev);
    return true;
  }

  public void setMaxSize(int newMaxSize) {
    this.maxSize = newMaxSize;
  }

  public AbstractBar getBarAt(Date d) {
    AbstractBar b = (AbstractBar) barsByTime.get(d.getTime());
    if (b != null)
      return b;
    // For a date that is not found, binarySearch returns -(insertionPoint) - 1, so this picks the
    // bar just before the date. For example, insertion point 3 gives -4, and -(-4) - 2 = 2.
    int i = Collections.binarySearch(bars, new Bar(d));
    return getBar(i >= 0 ? i : -i - 2);
  }

  /**
   * Add a bar at the end of the list. If the size exceeds to max size, then the first bar is
   * removed. On success the bar's end date is set to the start of the next bar.
   * 
   * @param b
   *          bar to add.
   */
  public boolean appendBar(Bar b) {
    if (addBar(b)) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(b.getDate());
      advance(cal);
      b.setLocalDate(cal.getTime());
      return true;
    }
    return false;
  }

  public abstract String formatKey(Date d);

  public abstract String formatEndKey(Date d);

  /**
   * This method advances the calendar to the next bar
   */
  public abstract void advance(Calendar cal);

  /**
   * This method handles truncating the calendar
   */
  public abstract void truncate(Calendar cal);

  /** Returns the number of bars */
  public int getSize() {
    return bars.size();
  }

  /** Sets the provider for the bars */
  public void setProvider(Instrument p) {
    this.provider = p;
  }

  public abstract int getPeriod();

  /** Allows to check if gaps detection is possible */
  public boolean supportsGaps() {
    return true;
  }

  /** Returns the first bar in the list */
  public AbstractBar getFirstBar() {
    return (AbstractBar) bars.getFirst();
  }

  public abstract String getTimeframe();

  /**
   * Descovers the specific symbol of this bar series
   */
  public abstract String getSymbol();

  public void reset() {
  }

}
