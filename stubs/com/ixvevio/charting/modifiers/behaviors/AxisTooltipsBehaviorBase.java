// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.ArrayList;
import java.util.List;

/** Keeps, for the touch point, the value under it on each observed axis. */
public abstract class AxisTooltipsBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> {
    private ObservableCollection<IAxis> observableXAxes;
    private ObservableCollection<IAxis> observableYAxes;
    protected final List<AxisInfo> axisInfos = new ArrayList<>();

    protected AxisTooltipsBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }

    public final void setObservableXAxes(ObservableCollection<IAxis> axes) {
        observableXAxes = axes;
    }

    public final void setObservableYAxes(ObservableCollection<IAxis> axes) {
        observableYAxes = axes;
    }

    public final List<AxisInfo> getAxisInfos() {
        return axisInfos;
    }

    @Override
    public void clear() {
        super.clear();
        axisInfos.clear();
    }

    private void update(PointF point) {
        axisInfos.clear();
        if (!getIsEnabled()) return;
        addInfos(observableXAxes, point);
        addInfos(observableYAxes, point);
    }

    private void addInfos(ObservableCollection<IAxis> axes, PointF point) {
        if (axes == null) return;
        for (IAxis axis : axes) {
            if (axis.getCurrentCoordinateCalculator() == null) continue;
            final float coordinate = axis.isHorizontalAxis() ? point.x : point.y;
            axisInfos.add(axis.hitTest(axis.getCurrentCoordinateCalculator().getDataValue(coordinate)));
        }
    }

    @Override
    public void onBeginUpdate(PointF point, boolean isHandled) {
        super.onBeginUpdate(point, isHandled);
        update(point);
    }

    @Override
    public void onUpdate(PointF point, boolean isHandled) {
        super.onUpdate(point, isHandled);
        update(point);
    }

    @Override
    public void onEndUpdate(PointF point, boolean isHandled) {
        super.onEndUpdate(point, isHandled);
        axisInfos.clear();
    }
}
