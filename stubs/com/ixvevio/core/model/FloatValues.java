// Stand-in for the charting library's missing core.
package com.ixvevio.core.model;

public final class FloatValues implements IValues<Float> {

    private int count;
    private float[] items;

    public FloatValues() {
        this.items = new float[0];
    }

    public FloatValues(final float[] items) {
        this.items = items;
        this.count = this.items.length;
    }

    public FloatValues(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        items = new float[capacity];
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
                    final float[] destinationArray = new float[num];
                    if (this.count > 0) {
                        System.arraycopy(this.items, 0, destinationArray, 0, this.count);
                    }
                    this.items = destinationArray;
                } else {
                    this.items = new float[0];
                }
            }
        }
    }

    public void add(final float value) {
        ensureCapacity(count + 1);
        items[count++] = value;
    }

    public void add(final float[] items) {
        add(items, 0, items.length);
    }

    public void add(final float[] items, final int offset, final int count) {
        this.ensureCapacity(this.count + count);
        System.arraycopy(items, offset, this.items, this.count, count);
        this.count += count;
    }

    public void add(final int index, final float value) {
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
        this.items = new float[0];
    }

    public float get(final int index) {
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException("index");
        }
        return items[index];
    }

    public float[] getItemsArray() {
        return items;
    }

    @Override
    public Class<Float> getValuesType() {
        return Float.class;
    }

    public void remove(final int index) {
        if (index >= this.count) {
            throw new ArrayIndexOutOfBoundsException("location");
        }
        System.arraycopy(this.items, index + 1, this.items, index, --this.count - index);
    }

    public void set(final int index, final float value) {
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
