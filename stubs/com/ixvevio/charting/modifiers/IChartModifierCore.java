// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;

public interface IChartModifierCore extends IAttachable, IServiceProvider, IReceiveMotionEvents, IThemeable {
    void setIsEnabled(boolean isEnabled);

    void setReceiveHandledEvents(boolean receiveHandledEvents);

    void onRenderableSeriesDrasticallyChanged();

    void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args);

    void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args);
}
