/*
 * Growable list of dates stored as primitive long millisecond times from Date.getTime, so no Date
 * objects are kept. Each Date method converts and forwards to its addTime, getTime or setTime
 * counterpart, which hold the index checks and array work. Storage grows through ensureCapacity
 * from 4 slots and then by doubling, with a separate count marking the live prefix.
 */
package com.ixvevio.core.model;

import java.util.Date;

public final class DateValues implements IValues<Date> {

    /**
     * Number of live times; the array can be longer.
     */
    private int count;
    private long[] items;

    public DateValues() {
        this.items = new long[0];
    }

    /**
     * Adopts the caller's long array without copying and treats every element as a live time.
     */
    public DateValues(final long[] items) {
        this.items = items;
        this.count = this.items.length;
    }

    /**
     * Reserves space only; the list starts empty.
     */
    public DateValues(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        items = new long[capacity];
    }

    /**
     * Only grows when the array is shorter than num: to 4 if empty, else double, or to num when
     * doubling is not enough. Example: a full 4-slot array plus 3 more needs 7, doubling gives 8,
     * so the new length is 8.
     */
    private void ensureCapacity(int num) {
        if (items.length < num) {
            int newCapacity;
            if (items.length == 0) {
                newCapacity = 4;
            } else {
                newCapacity = items.length * 2;
            }
            if (newCapacity >= num) {
                num = newCapacity;
            }
            if (num < this.count) {
                throw new IllegalArgumentException("capacity");
            } else if (num != this.count) {
                if (num > 0) {
                    final long[] destinationArray = new long[num];
                    if (this.count > 0) {
                        System.arraycopy(this.items, 0, destinationArray, 0, this.count);
                    }
                    this.items = destinationArray;
                } else {
                    this.items = new long[0];
                }
            }
        }
    }

    /**
     * A null date throws NullPointerException from getTime before anything is stored.
     */
    public void add(final Date date) {
        addTime(date.getTime());
    }

    public void addTime(final long time) {
        ensureCapacity(count + 1);
        items[count++] = time;
    }

    /**
     * Converts the whole array first, so every element must be non-null.
     */
    public void add(final Date[] dates) {
        addTime(toTimes(dates));
    }

    public void addTime(final long[] items) {
        addTime(items, 0, items.length);
    }

    /**
     * toTimes converts every element of dates, including those outside offset..offset+count, so a
     * null anywhere in the array throws before any copy.
     */
    public void add(final Date[] dates, final int offset, final int count) {
        addTime(toTimes(dates), offset, count);
    }

    /**
     * Grows before copying; if arraycopy rejects offset or count, the count stays unchanged.
     */
    public void addTime(final long[] items, final int offset, final int count) {
        this.ensureCapacity(this.count + count);
        System.arraycopy(items, offset, this.items, this.count, count);
        this.count += count;
    }

    public void add(final int index, final Date Date) {
        addTime(index, Date.getTime());
    }

    /**
     * Appends when index equals the count; otherwise shifts the tail up one slot. Example: times
     * [10,20] with addTime(1,15) gives [10,15,20].
     */
    public void addTime(final int index, final long time) {
        if (index > this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        this.ensureCapacity(this.count + 1);
        if (index < this.count) {
            System.arraycopy(items, index, items, index + 1, this.count - index);
        }
        this.items[index] = time;
        ++this.count;
    }

    @Override
    public void clear() {
        // Old times stay in the array; only the count resets.
        count = 0;
    }

    /**
     * Also swaps in an empty array so the old storage can be reclaimed.
     */
    public void disposeItems() {
        clear(); items = new long[0];
    }

    /**
     * Builds a new Date on each call, so changing the returned object does not alter the stored
     * time.
     */
    public Date get(final int index) {
        return new Date(getTime(index));
    }

    /**
     * Hands out the internal long array, possibly longer than size(), whose writes show up in this
     * list.
     */
    public long[] getItemsArray() {
        return items;
    }

    public long getTime(final int index) {
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException("index");
        }
        return items[index];
    }

    @Override
    public Class<Date> getValuesType() {
        return Date.class;
    }

    /**
     * The count is decremented first, so the copy moves count - index - 1 times left; the last old
     * slot keeps its value.
     */
    public void remove(final int index) {
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        System.arraycopy(items, index + 1, items, index, --count - index);
    }

    public void set(final int index, final Date value) {
        setTime(index, value.getTime());
    }

    /**
     * Growing exposes spare slots as they are: 0 if never written, old times if used before.
     */
    public void setSize(final int size) {
        ensureCapacity(size); count = size;
    }

    public void setTime(final int index, final long time) {
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        items[index] = time;
    }

    @Override
    public int size() {
        return count;
    }

    /**
     * Produces one millisecond value per date, in the same order, for the bulk add methods.
     */
    private static long[] toTimes(final Date[] dates) {
        final long[] times = new long[dates.length];
        for (int i = 0; i < dates.length; i++) {
            times[i] = dates[i].getTime();
        }
        return times;
    }

}
