/*
 * Growable list of primitive longs, with a backing array and a count marking the live prefix.
 * Appends and inserts first call ensureCapacity, which starts at 4 slots and doubles, and
 * positional inserts and removals shift elements in place.
 */
package com.ixvevio.core.model;

public final class LongValues implements IValues<Long> {

    /**
     * How many slots are live; the rest of the array is spare room.
     */
    private int count;
    private long[] items;

    public LongValues() {
        this.items = new long[0];
    }

    /**
     * Wraps the caller's array as-is, with no copy, and its full length becomes the size.
     */
    public LongValues(final long[] items) {
        this.items = items;
        this.count = this.items.length;
    }

    /**
     * Allocates room for capacity values but leaves the list empty.
     */
    public LongValues(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        items = new long[capacity];
    }

    /**
     * Returns at once if the array already fits num. Otherwise it picks 4 for an empty array or
     * double the length, using num instead when that is larger. Example: a full 16-slot array
     * asked for 40 gets 40, since doubling gives only 32.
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

    public void add(final long value) {
        ensureCapacity(count + 1);
        items[count++] = value;
    }

    public void add(final long[] items) {
        add(items, 0, items.length);
    }

    /**
     * Expansion happens before arraycopy, so if the range is bad the count is untouched even
     * though the array may be bigger.
     */
    public void add(final long[] items, final int offset, final int count) {
        this.ensureCapacity(this.count + count);
        System.arraycopy(items, offset, this.items, this.count, count);
        this.count += count;
    }

    /**
     * index may be at most the count; equal means append, smaller means the elements from index
     * onward move up one first.
     */
    public void add(final int index, final long value) {
        if (index > this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        this.ensureCapacity(this.count + 1);
        if (index < this.count) {
            System.arraycopy(items, index, items, index + 1, this.count - index);
        }
        this.items[index] = value;
        ++this.count;
    }

    @Override
    public void clear() {
        this.count = 0;
    }

    /**
     * Resets the count and also discards the storage by installing an empty array.
     */
    public void disposeItems() {
        this.clear();
        this.items = new long[0];
    }

    public long get(final int index) {
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException("index");
        }
        return items[index];
    }

    /**
     * Exposes the backing array directly; its length is capacity, not size().
     */
    public long[] getItemsArray() {
        return items;
    }

    @Override
    public Class<Long> getValuesType() {
        return Long.class;
    }

    /**
     * After the pre-decrement, count - index - 1 elements move left. Example: [5,6,7,8] remove(0)
     * leaves 6,7,8 live, and slot 3 still holds 8.
     */
    public void remove(final int index) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        System.arraycopy(this.items, index + 1, this.items, index, --this.count - index);
    }

    public void set(final int index, final long value) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        this.items[index] = value;
    }

    /**
     * A larger size reveals spare slots as they are, zero or leftover values; a smaller one just
     * lowers the count.
     */
    public void setSize(final int size) {
        this.ensureCapacity(size);
        this.count = size;
    }

    @Override
    public int size() {
        return this.count;
    }

}
