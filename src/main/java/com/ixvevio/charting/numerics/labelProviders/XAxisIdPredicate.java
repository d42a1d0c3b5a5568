/*
 * Matches renderable series whose x-axis id equals the stored id, using Objects.equals so two null
 * ids also match. Each object passed to select must be an IRenderableSeries for the cast to
 * succeed.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;

import java.util.Objects;

class XAxisIdPredicate implements Predicate
{
    final String xAxisId;
    
    XAxisIdPredicate(CategoryLabelProviderBase categoryLabelProviderBase, String xAxisId)
    {
        this.xAxisId = xAxisId;
    }

    @Override
    public boolean select(Object object)
    {
        return Objects.equals(((IRenderableSeries)object).getXAxisId(), xAxisId);
    }
}
