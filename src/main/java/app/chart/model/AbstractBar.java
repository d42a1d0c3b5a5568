/*
 * Base for a price bar that has a start and end date, a label and a description, while subclasses
 * supply the price, volume and average values and the string forms. setDate moves start and end
 * together. Ordering compares start times only. The local-date helpers shift by the timezone
 * offset through one Calendar that every bar shares, so each call overwrites the time the last one
 * left in it.
 */
package app.chart.model;

import java.util.Calendar;
import java.util.Date;

/**
 * AbstractBar is used to represent a interval.
 */
abstract public class AbstractBar implements Comparable<AbstractBar> {

    private final String fileName = getClass().getName() + ".java";
    protected Date date;
    protected Date endDate;
    protected boolean dirty = false;
    private String label = "";
    private String description = "";
    /**
     * Static, so setLocalDate and getLocalDate on any bar reuse this one instance.
     */
    private static Calendar calendar = Calendar.getInstance();

    abstract public double getAverage();

    abstract public void updateAverage(double value);

    abstract public double getClose();

    /**
     * Method format.
     *
     * @param decimalPosition int - decimal position for output string
     * @return String
     */
    abstract public String format(int decimalPosition);

    abstract public double getOpen();

    abstract public double getLow();

    abstract public void setHigh(double high);

    abstract public void setClose(double close);

    abstract public double getHigh();

    abstract public double getVolume();

    abstract public void setVolume(double volume);

    abstract public void setOpen(double open);

    abstract public String toRawString();

    abstract public String toLocalString();

    abstract public void setLow(double low);

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setDate(Date date) {
        this.date = date;
        // Start and end become the same moment; call setEndDate afterwards to give the bar a span.
        this.endDate = date;
    }

    public void setLocalDate(Date date) {
        calendar.setTime(date);
        // getTimezoneOffset is UTC minus local time in minutes, so at UTC+1 it is -60 and 60
        // minutes are added; endDate is left unchanged here.
        calendar.add(Calendar.MINUTE, -calendar.getTime().getTimezoneOffset());
        this.date = calendar.getTime();
    }

    public Date getLocalDate() {
        calendar.setTime(date);
        // This reverses setLocalDate: at UTC+1 the offset of -60 takes 60 minutes off the stored
        // date.
        calendar.add(Calendar.MINUTE, date.getTimezoneOffset());
        return calendar.getTime();
    }

    public Date getDate() {
        return date;
    }

    /**
     * @param endDate Date
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Only the start date is compared; endDate plays no part in this base version.
     */
    public int compareToDate(Date dateToCompare) {
        long myTime = getDate().getTime();
        long otherTime = dateToCompare.getTime();
        if (myTime < otherTime) return -1;
        if (myTime > otherTime) return 1;
        return 0; // inside date so we return 0.
    }

    @Override
    public int compareTo(AbstractBar tick) {
        long myTime = getDate().getTime();
        long otherTime = tick.getDate().getTime();
        if (myTime < otherTime) return -1;
        if (myTime > otherTime) return 1;
        return 0;
    }

    public void setTimeMillis(long timeInMillis) {
        setDate(new Date(timeInMillis));
    }

}
