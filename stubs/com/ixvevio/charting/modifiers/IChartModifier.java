// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IAxesChangeListener;
import com.ixvevio.charting.visuals.IChartResizeListener;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IChartModifier extends IChartModifierCore, IAxesChangeListener, IChartResizeListener {
    void onRenderSurfaceRendered(RenderedMessage message);

    void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args);

    void onAnnotationsDrasticallyChanged();
}
