// Stand-in for the charting library's missing core.
package com.ixvevio.charting.utility;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.visuals.IAxesChangeListener;
import com.ixvevio.charting.visuals.IChartResizeListener;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.List;

/** Passes a change of a chart surface on to each listener in a list. */
public final class ChangeListenerHelpers {
    private ChangeListenerHelpers() {
    }

    public static void onRenderableSeriesDrasticallyChanged(List<? extends IChartModifierCore> listeners) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onRenderableSeriesDrasticallyChanged();
    }

    public static void onRenderableSeriesCollectionChanged(List<? extends IChartModifierCore> listeners, CollectionChangedEventArgs args) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onRenderableSeriesCollectionChanged(args);
    }

    public static void onSelectedSeriesCollectionChanged(List<? extends IChartModifierCore> listeners, CollectionChangedEventArgs args) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onSelectedSeriesCollectionChanged(args);
    }

    public static void onXAxesDrasticallyChanged(List<? extends IAxesChangeListener> listeners) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onXAxesDrasticallyChanged();
    }

    public static void onYAxesDrasticallyChanged(List<? extends IAxesChangeListener> listeners) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onYAxesDrasticallyChanged();
    }

    public static void onXAxesCollectionChanged(List<? extends IAxesChangeListener> listeners, CollectionChangedEventArgs args) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onXAxesCollectionChanged(args);
    }

    public static void onYAxesCollectionChanged(List<? extends IAxesChangeListener> listeners, CollectionChangedEventArgs args) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onYAxesCollectionChanged(args);
    }

    public static void onParentSurfaceResized(List<? extends IChartResizeListener> listeners, ResizedMessage message) {
        for (int i = 0; i < listeners.size(); i++) listeners.get(i).onParentSurfaceResized(message);
    }
}
