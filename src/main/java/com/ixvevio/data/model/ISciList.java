package com.ixvevio.data.model;

import android.os.Parcelable;

import com.ixvevio.core.model.IValues;

import java.util.List;

/**
 * List of comparable values that also supplies double values and can be parcelled, with bulk
 * insert, set and remove, and min/max scans that fill a caller-given range.
 */
public interface ISciList<T extends Comparable<T>> extends List<T>, IDoubleValuesProvider, Parcelable {

    /**
     * Returns the element type, usable with RangeFactory.newRange to build a matching range.
     */
    public Class<T> getItemsClass();

    /**
     * Sets the size of the list.
     *
     * @param size The new size.
     */
    void setSize( int size );

    /**
     * Inserts a set of values from the array, starting at the specified index.
     *
     * @param range The index at which to insert values.
     * @param values The values to insert.
     * @return true if successful, false otherwise.
     */
    boolean addRange(int range, T[] values);

    /**
     * Inserts a set of values, starting at the specified index.
     *
     * @param range The index at which to insert values.
     * @param values The values to insert.
     * @return true if successful, false otherwise.
     */
    boolean addRange(int range, Iterable<T> values);

    /**
     * Inserts a set of values, starting at the specified index.
     *
     * @param range The index at which to insert values.
     * @param values The values to insert.
     * @return true if successful, false otherwise.
     */
    boolean addRange(int range, IValues<T> values);

    /**
     * Sets a set of values from the array, starting at the specified destinationIndex.
     *
     * @param destinationIndex The index in this series to start writing values.
     * @param values The values to insert.
     */
    void setRange(int destinationIndex, T[] values);

    /**
     * Sets a set of values, starting at the specified destinationIndex.
     *
     * @param destinationIndex The index in this series to start writing values.
     * @param values The values to insert.
     */
    void setRange(int destinationIndex, Iterable<T> values);

    /**
     * Sets a set of values, starting at the specified destinationIndex.
     *
     * @param destinationIndex The index in this series to start writing values.
     * @param values The values to insert.
     */
    void setRange(int destinationIndex, IValues<T> values);

    /**
     * Appends a set of values.
     *
     * @param values The values to append.
     * @return true if successful, false otherwise.
     */
    boolean addRange(Iterable<T> values);

    /**
     * Appends a set of values from the array.
     *
     * @param values The values to append.
     * @return true if successful, false otherwise.
     */
    boolean addRange(T[] values);

    /**
     * Appends a set of values.
     *
     * @param values The values to append.
     * @return true if successful, false otherwise.
     */
    boolean addRange(IValues<T> values);

    /**
     * Computes and updates the min/max data range for this series.
     *
     * @param targetRange The range which is used to store yMin Max values.
     */
    void getMinMax(final IRange<T> targetRange);

    /**
     * Computes and updates the min/max data range for this series.
     *
     * @param startIndex The start index.
     * @param count Count of points going from start index.
     * @param targetRange The range which is used to store yMin Max values.
     */
    void getMinMax(final int startIndex, final int count, final IRange<T> targetRange);

    /**
     * Computes and updates the min and max positive value in the data range
     * for this series.
     */
    void getMinMaxPositive(final int startIndex, final int count, final IRange<T> targetRange);

    /**
     * Removes a range of values specified in the index range.
     *
     * @param start The start index to begin removal.
     * @param length The length of the series to remove
     */
    void removeRange(int start, int length);

    /**
     * Gets the maximum value in the series.
     */
    T getMaximum();

    /**
     * Gets the minimum value in the series.
     */
    T getMinimum();
}
