/*
 * Label provider that hands formatting to an ILabelFormatter and guards it with a read-write lock.
 * update reconfigures the formatter under the write lock, while the formatting calls and the tick
 * label loop run under the read lock, so formatting cannot overlap a reconfiguration.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FormatterLabelProviderBase<T extends IAxisCore> extends LabelProviderBase<T> {

    private final ILabelFormatter<T> formatter;
    private final ReadWriteLock formatLock = new ReentrantReadWriteLock();

    protected FormatterLabelProviderBase(Class<T> axisClass, ILabelFormatter<T> labelFormatter) {
        super(axisClass);
        formatter = labelFormatter;
    }

    @Override
    public final CharSequence formatCursorLabel(Comparable dataValue) {
        double value = ComparableUtil.toDouble(dataValue);
        // Goes through the double overload so that subclasses overriding it, such as category
        // providers, also handle Comparable input.
        return formatCursorLabel(value);
    }

    @Override
    public final CharSequence formatLabel(Comparable dataValue) {
        double value = ComparableUtil.toDouble(dataValue);
        return formatLabel(value);
    }

    @Override
    public void update() {
        formatLock.writeLock().lock();
        try {
            formatter.update(axis);
        } finally {
            formatLock.writeLock().unlock();
        }
        // The write lock is already released here; the base update then regenerates the tick
        // labels, taking the read lock.
        super.update();
    }

    @Override
    protected void updateTickLabels(List<CharSequence> formattedTickLabels, DoubleValues ticks) {
        final int size = ticks.size();
        final double[] items = ticks.getItemsArray();
        // One read lock spans the whole loop so that all labels come from the same formatter
        // state; the nested lock in formatLabel is reentrant.
        formatLock.readLock().lock();
        try {
            for (int i = 0; i < size; i++) {
                formattedTickLabels.add(formatLabel(items[i]));
            }
        } finally {
            formatLock.readLock().unlock();
        }
    }

    public CharSequence formatCursorLabel(double dataValue) {
        formatLock.readLock().lock();
        try {
            return formatter.formatCursorLabel(dataValue);
        } finally {
            formatLock.readLock().unlock();
        }
    }

    public CharSequence formatLabel(double dataValue) {
        formatLock.readLock().lock();
        try {
            return formatter.formatLabel(dataValue);
        } finally {
            formatLock.readLock().unlock();
        }
    }
}
