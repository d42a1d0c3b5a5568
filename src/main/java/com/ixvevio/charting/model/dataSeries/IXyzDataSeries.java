package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

/**
 * Series with a y and a z value per x, where z has its own comparable type, separate from y. Bulk
 * appends, inserts and updateRangeXyzAt take x, y and z sources that must be the same length so
 * that each index describes one point across all three columns. The single-column updates
 * (updateRangeZAt, updateZAt, updateRangeYAt, updateYAt) leave x unchanged. The updateRangeXAt,
 * updateXAt and updateXyzAt methods rewrite x values and so can affect sorted x order. The array,
 * Iterable and IValues overloads differ only in the type of source they take.
 */
public interface IXyzDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>>
        extends IXyzDataSeriesValues<TX, TY, TZ>,
        IXDataSeries<TX, TY> {

    /**
     *  Appends any number of points into the collection
     * @param xValues array of x values
     * @param yValues array of y values
     * @param zValues array of z values
     */
    void append(final TX[] xValues,
                final TY[] yValues,
                final TZ[] zValues);

    /**
     *  Appends any number of points into the collection
     * @param xValues {@link Iterable} of x values
     * @param yValues {@link Iterable} of y values
     * @param zValues {@link Iterable} of z values
     */
    void append(final Iterable<TX> xValues,
                final Iterable<TY> yValues,
                final Iterable<TZ> zValues);

    /**
     *  Appends any number of points into the collection
     * @param xValues {@link IValues} of x values
     * @param yValues {@link IValues} of y values
     * @param zValues {@link IValues} of z values
     */
    void append(final IValues<TX> xValues,
                final IValues<TY> yValues,
                final IValues<TZ> zValues);

    /**
     * Appends a points to this {@link IXyzDataSeries}.
     *
     * @param xValue the x-value
     * @param yValue the y-value
     * @param zValue the z-value
     */
    void append(final TX xValue, final TY yValue, final TZ zValue);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     *
     * @param xValues {@link Iterable} of x values
     * @param yValues {@link Iterable} of y values
     * @param zValues {@link Iterable} of z values
     */
    void insertRange(final int index,
                     final Iterable<TX> xValues,
                     final Iterable<TY> yValues,
                     final Iterable<TZ> zValues);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     *
     * @param xValues array of x values
     * @param yValues array of y values
     * @param zValues array of z values
     */
    void insertRange(final int index,
                     final TX[] xValues,
                     final TY[] yValues,
                     final TZ[] zValues);

    /**
     * Inserts any number of points into the collection, starting at the index specified
     *
     * @param xValues {@link IValues} of x values
     * @param yValues {@link IValues} of y values
     * @param zValues {@link IValues} of z values
     */
    void insertRange(final int index,
                     final IValues<TX> xValues,
                     final IValues<TY> yValues,
                     final IValues<TZ> zValues);

    /**
     * Inserts a point at the index specified into this {@link IXyzDataSeries}
     */
    void insert(final int index, final TX xValue, final TY yValue, final TZ zValue);

    /**
     * Update a range of points
     *
     * @param xValues array of new X values
     * @param yValues array of new Y values
     * @param zValues array of new Z values
     */
    void updateRangeXyzAt(final int index,
                          final TX[] xValues,
                          final TY[] yValues,
                          final TZ[] zValues);

    /**
     * Update a range of points
     *
     * @param xValues  {@link Iterable} of new X values
     * @param yValues  {@link Iterable} of new Y values
     * @param zValues  {@link Iterable} of new Z values
     */
    void updateRangeXyzAt(final int index,
                          final Iterable<TX> xValues,
                          final Iterable<TY> yValues,
                          final Iterable<TZ> zValues);

    /**
     * Update a range of points
     *
     * @param xValues  {@link IValues} of new X values
     * @param yValues  {@link IValues} of new Y values
     * @param zValues  {@link IValues} of new Z values
     */
    void updateRangeXyzAt(final int index,
                          final IValues<TX> xValues,
                          final IValues<TY> yValues,
                          final IValues<TZ> zValues);

    /**
     * Update a single value at a particular index
     *
     * @param xValue new X value
     * @param yValue new Y value
     * @param zValue new Z value
     */
    void updateXyzAt(final int index, final TX xValue, final TY yValue, final TZ zValue);

    /**
     * Updates a point range starting at the index specified with the new array of x values
     *
     * @param xValues array of new X values
     */
    void updateRangeXAt(int index, final TX[] xValues);

    /**
     * Updates a point range starting at the index specified with the new collection of x values
     *
     * @param xValues new X values
     */
    void updateRangeXAt(int index, final Iterable<TX> xValues);

    /**
     * Updates a point range starting at the index specified with the new collection of x values
     *
     * @param xValues new X values
     */
    void updateRangeXAt(int index, final IValues<TX> xValues);

    /**
     * Updates a point range starting at the index specified with the new array of y values
     *
     * @param yValues array of new Y values
     */
    void updateRangeYAt(int index, final TY[] yValues);

    /**
     * Updates a point range starting at the index specified with the new collection of y values
     *
     * @param yValues new Y values
     */
    void updateRangeYAt(int index, final Iterable<TY> yValues);

    /**
     * Updates a point range starting at the index specified with the new collection of y values
     *
     * @param yValues new Y values
     */
    void updateRangeYAt(int index, final IValues<TY> yValues);

    /**
     * Updates a point range starting at the index specified with the new array of z values
     *
     * @param zValues array of new Z values
     */
    void updateRangeZAt(int index, final TZ[] zValues);

    /**
     * Updates a point range starting at the index specified with the new collection of z values
     *
     * @param zValues new Z values
     */
    void updateRangeZAt(int index, final Iterable<TZ> zValues);

    /**
     * Updates a point range starting at the index specified with the new collection of z values
     *
     * @param zValues new Z values
     */
    void updateRangeZAt(int index, final IValues<TZ> zValues);

    /**
     * Update a single x value at a particular index
     *
     * @param xValue new X value
     */
    void updateXAt(int index, TX xValue);

    /**
     * Update a single y value at a particular index
     *
     * @param yValue new Y value
     */
    void updateYAt(int index, TY yValue);

    /**
     * Update a single z value at a particular index
     *
     * @param zValue new Z value
     */
    void updateZAt(int index, TZ zValue);
}
