/*
 * Supplies the shared base for typed chart series: it fixes the X and Y value types, builds a math
 * helper for each type, and creates one range object per axis at construction. It also exposes a
 * read/write lock for subclasses. Range queries take the read lock and let the subclass refresh
 * the cached range through updateXRange or updateYRange. They then return that same object, so
 * each getXRange or getYRange call recomputes it, and the min and max getters go through that
 * refresh.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

public abstract class DataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>>
        extends DataSeriesCore
        implements IDataSeries<TX, TY> {
    protected static final String TAG = "DataSeries";

    /**
     * Plain field outside the lock; mutators read it through getAcceptsUnsortedData when they hand
     * new x values to their distribution calculator.
     */
    private boolean acceptsUnsortedData = false;

    protected final IReadWriteLock lock = new ReadWriteLock();

    protected final Class<TX> xType;
    protected final Class<TY> yType;

    protected final IMath<TX> xMath;
    protected final IMath<TY> yMath;

    /**
     * Created once and refilled in place on every range query, so a range a caller already holds
     * changes on the next query.
     */
    private final IRange<TX> xRange;
    private final IRange<TY> yRange;

    protected DataSeries(final Class<TX> xType, final Class<TY> yType) {
        this.xType = xType;
        this.yType = yType;

        this.xMath = GenericMathFactory.create(xType);
        this.yMath = GenericMathFactory.create(yType);

        this.xRange = RangeFactory.newRange(xType);
        this.yRange = RangeFactory.newRange(yType);
    }

    @Override
    public final boolean getAcceptsUnsortedData() {
        return this.acceptsUnsortedData;
    }

    @Override
    public final IReadWriteLock getLock() {
        return this.lock;
    }

    @Override
    public final IMath<TX> getXMath() {
        return this.xMath;
    }

    @Override
    public TX getXMax() {
        return this.getXRange().getMax();
    }

    @Override
    public TX getXMin() {
        return this.getXRange().getMin();
    }

    @Override
    public final IRange<TX> getXRange() {
        // The refresh runs under the read lock so it does not overlap a write-locked mutation; the
        // object is returned only after unlocking.
        this.lock.readLock();
        try {
            this.updateXRange(this.xRange);
        }
        finally {
            this.lock.readUnlock();
        }

        return this.xRange;
    }

    @Override
    public final Class<TX> getXType() {
        return this.xType;
    }

    @Override
    public final IMath<TY> getYMath() {
        return this.yMath;
    }

    @Override
    public TY getYMax() {
        return this.getYRange().getMax();
    }

    @Override
    public TY getYMin() {
        return this.getYRange().getMin();
    }

    @Override
    public final IRange<TY> getYRange() {
        this.lock.readLock();
        try {
            this.updateYRange(this.yRange);
        }
        finally {
            this.lock.readUnlock();
        }

        return this.yRange;
    }


    @Override
    public final Class<TY> getYType() {
        return this.yType;
    }

    @Override
    public final void setAcceptsUnsortedData(final boolean value) {
        this.acceptsUnsortedData = value;
    }

    protected abstract void updateXRange(final IRange<TX> rangeToUpdate);

    protected abstract void updateYRange(final IRange<TY> rangeToUpdate);
}
