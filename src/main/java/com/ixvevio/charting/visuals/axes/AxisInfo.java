/*
 * Holds a snapshot of one axis (its ID, title, alignment, orientation flags) together with a data
 * value formatted both as axis text and as cursor text. obtain creates an instance and fills it
 * through update(value). update() refreshes only the axis-derived fields, while update(value) also
 * stores and formats the value. clear drops the ID, title, value and formatted strings but keeps
 * alignment and the two flags.
 */
package com.ixvevio.charting.visuals.axes;

public class AxisInfo implements IAxisInfoUpdatable {
    private final IAxis axis;
    public boolean isXAxis;
    public boolean isHorizontal;
    public AxisAlignment axisAlignment;
    public String axisId;
    public CharSequence axisTitle;
    public Comparable<?> dataValue;
    public CharSequence axisFormattedDataValue;
    public CharSequence cursorFormattedDataValue;

    public AxisInfo(final IAxis axis) {
        this.axis = axis;
    }

    public static AxisInfo obtain(final IAxis axis, final Comparable<?> dataValue) {
        final AxisInfo info = new AxisInfo(axis);
        info.update(dataValue);
        return info;
    }

    @Override
    public final IAxis getAxis() {
        return axis;
    }

    @Override
    public void clear() {
        axisId = null;
        axisTitle = null;
        dataValue = null;
        axisFormattedDataValue = null;
        cursorFormattedDataValue = null;
    }

    public void update() {
        final IAxis axis = this.axis;

        axisId = axis.getAxisId();
        axisTitle = axis.getAxisTitle();
        axisAlignment = axis.getAxisAlignment();
        isHorizontal = axis.isHorizontalAxis();
        isXAxis = axis.isXAxis();
    }

    @Override
    public void update(final Comparable dataValue) {
        update();

        this.dataValue = dataValue;

        final IAxis axis = this.axis;

        // Both strings are formatted from the same value, through the axis's normal and cursor
        // formatters respectively.
        axisFormattedDataValue = axis.formatText(dataValue);
        cursorFormattedDataValue = axis.formatCursorText(dataValue);
    }
}
