/*
 * Sets fill, stroke and size on a point marker the caller supplies, through a fluent builder.
 * build returns that same marker, so every call edits the caller's object directly.
 */
package com.ixvevio.extensions.builders;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.util.TypedValue.applyDimension;

import android.util.DisplayMetrics;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.extensions.builders.base.PenStyleBuilder;

public class PointMarkerBuilder<T extends IPointMarker> {
    private final T marker;

    private final DisplayMetrics displayMetrics;

    PointMarkerBuilder(T marker, DisplayMetrics displayMetrics) {
        this.marker = marker;
        this.displayMetrics = displayMetrics;
    }

    public T build() {
        return marker;
    }

    public PointMarkerBuilder<T> withFill(int color) {
        marker.setFillStyle(new SolidBrushStyle(color));
        return this;
    }

    public PointMarkerBuilder<T> withFill(BrushStyle brushStyle) {
        marker.setFillStyle(brushStyle);
        return this;
    }

    /**
     * Width and height are taken in dp and turned into whole pixels using the screen density. At
     * density 1.5, withSize(5, 8) gives 7.5 and 12, which round to 8 and 12 pixels.
     */
    public PointMarkerBuilder<T> withSize(int width, int height) {
        int markerWidth = Math.round(applyDimension(COMPLEX_UNIT_DIP, width, displayMetrics));
        int markerHeight = Math.round(applyDimension(COMPLEX_UNIT_DIP, height, displayMetrics));
        marker.setSize(markerWidth, markerHeight);
        return this;
    }

    public PointMarkerBuilder<T> withStroke(int color, float thickness) {
        // Builds a solid pen from the stored display metrics; a later withStroke call replaces it.
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withThickness(thickness).withColor(color).build();
        marker.setStrokeStyle(penStyle);
        return this;
    }

    public PointMarkerBuilder<T> withStroke(PenStyle penStyle) {
        marker.setStrokeStyle(penStyle);
        return this;
    }

    /**
     * Makes a square marker: withSize(s) is withSize(s, s), with the same dp rounding.
     */
    public PointMarkerBuilder<T> withSize(int size) {
        return withSize(size, size);
    }
}
