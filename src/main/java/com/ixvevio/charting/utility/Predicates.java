/*
 * Holds a shared predicate that keeps only axes reporting themselves as primary, for filtering
 * axis collections.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;

public final class Predicates
{
    public static final Predicate<IAxis> PRIMARY_AXIS_PREDICATE = new Predicate<IAxis>()
    {
        @Override
        public boolean select(final IAxis item)
        {
            return item.getIsPrimaryAxis();
        }
    };
}
