// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestUniformHeatmapPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapHitProvider;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

public class FastUniformHeatmapRenderableSeries extends BaseRenderableSeries {
    private ColorMap colorMap;
    private FontStyle cellTextStyle = FontStyle.DEFAULT_FONT_STYLE;
    private boolean drawTextInCell;
    private double minimum;
    private double maximum = 1;

    public FastUniformHeatmapRenderableSeries() {
        super(new UniformHeatmapRenderPassData(), new UniformHeatmapHitProvider(), new NearestUniformHeatmapPointProvider());
    }

    /**
     * The heatmap series draws nothing in this stub, so the color map, cell text style, text flag,
     * minimum and maximum set below never reach the screen. The library series paints its cells
     * from those values.
     */
    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
    }

    public final void setColorMap(ColorMap colorMap) {
        this.colorMap = colorMap;
        invalidateElement();
    }

    public final void setCellTextStyle(FontStyle cellTextStyle) {
        this.cellTextStyle = cellTextStyle;
        invalidateElement();
    }

    public final void setDrawTextInCell(boolean drawTextInCell) {
        this.drawTextInCell = drawTextInCell;
        invalidateElement();
    }

    public final void setMinimum(double minimum) {
        this.minimum = minimum;
        invalidateElement();
    }

    public final void setMaximum(double maximum) {
        this.maximum = maximum;
        invalidateElement();
    }
}
