/*
 * Growable list of primitive booleans, kept as a backing array plus a separate count so that only
 * the first size() slots are live. Every insertion path goes through ensureCapacity, which starts
 * at 4 slots and then doubles, and inserts and removals shift elements in place with
 * System.arraycopy.
 */
package com.ixvevio.core.model;

public class BooleanValues implements IValues<Boolean> {

    /**
     * Number of live elements; slots from count up to items.length are spare capacity.
     */
    private int count;
    private boolean[] items;

    public BooleanValues() {
        this.items = new boolean[0];
    }

    /**
     * Keeps the caller's array itself rather than a copy and treats all of it as live.
     */
    public BooleanValues(final boolean[] items) {
        this.items = items;
        this.count = this.items.length;
    }

    /**
     * Only preallocates; size() stays 0 until values are added or setSize is called.
     */
    public BooleanValues(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        items = new boolean[capacity];
    }

    /**
     * Grows only when the array is shorter than num. The new length is 4 for an empty array,
     * otherwise double the current length, or num itself when doubling still falls short. Example:
     * a full 4-slot array asked to take 10 more needs 14, doubling gives 8, so the array becomes
     * 14 long; one more add then asks for 15 and doubling gives 28.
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
                    final boolean[] destinationArray = new boolean[num];
                    if (this.count > 0) {
                        System.arraycopy(this.items, 0, destinationArray, 0, this.count);
                    }
                    this.items = destinationArray;
                } else {
                    this.items = new boolean[0];
                }
            }
        }
    }

    public void add(final boolean value) {
        this.ensureCapacity(this.count + 1);
        this.items[this.count++] = value;
    }

    public void add(final boolean[] items) {
        this.add(items, 0, items.length);
    }

    /**
     * The array grows before the copy, so a bad offset or count throws from arraycopy with the
     * count unchanged, though the array may already be larger.
     */
    public void add(final boolean[] items, final int offset, final int count) {
        this.ensureCapacity(this.count + count);
        System.arraycopy(items, offset, this.items, this.count, count);
        this.count += count;
    }

    /**
     * An index equal to the count appends; a smaller one shifts the tail right by one first.
     * Example: [a,b,c] with add(1,x) moves b and c to slots 2 and 3, giving [a,x,b,c].
     */
    public void add(final int index, final boolean value) {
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
        // Only resets the count; the array and its old values stay and are reused by later adds.
        this.count = 0;
    }

    /**
     * Unlike clear, also replaces the backing array so its old storage can be reclaimed.
     */
    public void disposeItems() {
        this.clear();
        this.items = new boolean[0];
    }

    /**
     * A negative index passes this check and fails on the array access instead.
     */
    public boolean get(final int index) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("index");
        }
        return this.items[index];
    }

    /**
     * Returns the live backing array, which can be longer than size(); writes through it change
     * this list.
     */
    public boolean[] getItemsArray() {
        return items;
    }

    @Override
    public Class<Boolean> getValuesType() {
        return Boolean.class;
    }

    /**
     * The count drops before the copy length is computed, so count - index - 1 elements move left.
     * Example: size 4, remove(1) moves slots 2 and 3 down to 1 and 2; the old last slot keeps its
     * value.
     */
    public void remove(final int index) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        System.arraycopy(this.items, index + 1, this.items, index, --this.count - index);
    }

    public void set(final int index, final boolean value) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        this.items[index] = value;
    }

    /**
     * Raising the size exposes spare slots as they are: false if never written, old values if used
     * before clear or remove. Lowering it only reduces the count.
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
