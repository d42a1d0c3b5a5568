/*
 * An observable list of pie renderable series. It has no extra behaviour, and its constructors
 * only pass an initial capacity or starting items to the base list.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class PieRenderableSeriesCollection extends ObservableCollection<IPieRenderableSeries>
{
    public PieRenderableSeriesCollection()
    {
    }

    public PieRenderableSeriesCollection(int capacity)
    {
        super(capacity);
    }

    public PieRenderableSeriesCollection(Collection<? extends IPieRenderableSeries> collection)
    {
        super(collection);
    }
}
