// Stand-in for the charting library's missing core.
package com.ixvevio.core.model;

public final class DoubleValues implements IValues<Double> {

    private int count;
    private double[] items;

    public DoubleValues() {
        this.items = new double[0];
    }

    public DoubleValues(final double[] items) {
        this.items = items;
        this.count = this.items.length;
    }

    public DoubleValues(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        items = new double[capacity];
    }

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
                    final double[] destinationArray = new double[num];
                    if (this.count > 0) {
                        System.arraycopy(this.items, 0, destinationArray, 0, this.count);
                    }
                    this.items = destinationArray;
                } else {
                    this.items = new double[0];
                }
            }
        }
    }

    public void add(final double value) {
        ensureCapacity(count + 1);
        items[count++] = value;
    }

    public void add(final double[] items) {
        add(items, 0, items.length);
    }

    public void add(final double[] items, final int offset, final int count) {
        this.ensureCapacity(this.count + count);
        System.arraycopy(items, offset, this.items, this.count, count);
        this.count += count;
    }

    public void add(final int index, final double value) {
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

    public void disposeItems() {
        this.clear();
        this.items = new double[0];
    }

    public double get(final int index) {
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException("index");
        }
        return items[index];
    }

    public double[] getItemsArray() {
        return items;
    }

    @Override
    public Class<Double> getValuesType() {
        return Double.class;
    }

    public void remove(final int index) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        System.arraycopy(this.items, index + 1, this.items, index, --this.count - index);
    }

    public void set(final int index, final double value) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        this.items[index] = value;
    }

    public void setSize(final int size) {
        this.ensureCapacity(size);
        this.count = size;
    }

    @Override
    public int size() {
        return this.count;
    }

}
