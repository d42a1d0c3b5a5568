package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Represents a collection of axes. Specific axes on the collection are identifiable by their
 * {@link IAxis#getAxisId} property. The collection keeps exactly one axis marked as the primary axis.
 */
public class AxisCollection extends ObservableCollection<IAxis>
{

    /**
     * Keeps exactly one primary axis after each change. A primary axis among the new items wins.
     * Otherwise an existing primary is kept. Otherwise the first axis is promoted, and on an empty
     * collection nothing is promoted. Every other axis is then cleared.
     */
    private final ICollectionObserver<IAxis> axisObserver = new ICollectionObserver<IAxis>()
    {
        @Override
        public void onCollectionChanged(ObservableCollection<IAxis> sender, CollectionChangedEventArgs<IAxis> args) throws Exception
        {
            final List<IAxis> newItems = args.getNewItems();
            IAxis newPrimaryAxis = newItems != null ? ListUtil.firstOrDefault(newItems, Predicates.PRIMARY_AXIS_PREDICATE) : null;

            if (newPrimaryAxis == null)
            {
                newPrimaryAxis = getPrimaryAxis();
                if (newPrimaryAxis == null)
                {
                    newPrimaryAxis = ListUtil.firstOrDefault(sender);
                    if (newPrimaryAxis != null)
                    {
                        newPrimaryAxis.setIsPrimaryAxis(true);
                    }
                }
            }

            for (IAxis axis : sender)
            {
                if (axis != newPrimaryAxis)
                {
                    axis.setIsPrimaryAxis(false);
                }
            }
        }
    };

    /**
     * Removing before adding keeps the observer from being registered twice. An axis already
     * marked primary in the initial items is kept; otherwise the first one becomes primary.
     */
    private void initialize()
    {
        removeObserver(axisObserver);
        addObserver(axisObserver);

        IAxis fallbackPrimaryAxis = ListUtil.firstOrDefault(this);
        if (!hasPrimaryAxis() && fallbackPrimaryAxis != null)
        {
            fallbackPrimaryAxis.setIsPrimaryAxis(true);
        }
    }

    /**
     * Returns the {@link IAxis} from the current collection which has the specified axis id, or null if there is none.
     * Throws UnsupportedOperationException if more than one axis has the specified id
     */
    public IAxis getAxisById(final String axisId)
    {
        // singleOrDefault throws when more than one axis matches. Here that is rethrown with a
        // message naming the duplicated id, and a null id prints as "null".
        try
        {
            return ListUtil.singleOrDefault(this, new Predicate()
            {
                @Override
                public boolean select(Object item)
                {
                    return Objects.equals(((IAxis) item).getAxisId(), axisId);
                }
            });
        }
        catch (UnsupportedOperationException ex)
        {
            final String axisIdS = Objects.toString(axisId);
            throw new UnsupportedOperationException(String.format(
                    "AxisCollection.getAxisById('%s') returned more than one axis with the ID=%s. Please check you have assigned correct axis Ids when you have multiple axes in IxveVio", axisIdS, axisIdS));
        }
    }

    /**
     * Returns the {@link IAxis} from the current collection which has the specified axis id. If there is
     * no {@link IAxis} with the given id and ThrowIfNotFound is true, will throw {@link UnsupportedOperationException} with a
     * human-readable assert message
     *
     * @param axisId           The axis id
     * @param throwIfNotFound  If specified, throws an exception if the axis with this id is not found
     */
    public IAxis getAxisById(final String axisId, boolean throwIfNotFound)
    {
        IAxis axis = getAxisById(axisId);
        if(throwIfNotFound && axis == null) {
            final String axisIdS = Objects.toString(axisId);
            throw new UnsupportedOperationException(String.format(
                    "AxisCollection.getAxisById('%s') returned no axis with ID=%s. Please check you have added an axis with this Id to the AxisCollection", axisIdS, axisIdS));
        }
        return axis;
    }

    /**
     * Gets the {@link IAxis} with the default axis id, or null if the collection is empty. Throws an exception if
     * there is more than one {@link IAxis} with that id
     */
    public final IAxis getDefault()
    {
        // With no axes this returns null without searching, and a missing default axis also yields
        // null rather than throwing.
        return size() > 0 ? getAxisById("DefaultAxisId", false) : null;
    }

    protected final IAxis getPrimaryAxis()
    {
        return ListUtil.firstOrDefault(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    protected final boolean hasPrimaryAxis()
    {
        return ListUtil.any(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    public AxisCollection()
    {
        initialize();
    }

    public AxisCollection(Collection<? extends IAxis> collection)
    {
        super(collection);
        initialize();
    }
}
