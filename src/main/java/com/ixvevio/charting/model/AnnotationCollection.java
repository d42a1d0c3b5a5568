/*
 * Holds a chart's annotations and enforces single selection, so at most one annotation is selected
 * after a successful select.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class AnnotationCollection extends ObservableCollection<IAnnotation>
{
    public final void deselectAll()
    {
        for (int i = 0; i < size(); i++)
        {
            final IAnnotation annotation = get(i);
            annotation.setSelected(false);
        }
    }

    /**
     * Returns false and changes nothing when the annotation is not editable, is already selected,
     * or is not attached; otherwise it clears every selection before selecting this one.
     */
    public final boolean trySelectAnnotation(IAnnotation annotation)
    {
        if (annotation.getIsEditable() && !annotation.isSelected() && annotation.isAttached())
        {
            deselectAll();
            annotation.setSelected(true);
            return true;
        }
        return false;
    }

    public AnnotationCollection()
    {
    }

    public AnnotationCollection(Collection<? extends IAnnotation> collection)
    {
        super(collection);
    }
}
