/*
 * Renders axis tick labels in three steps. measure rebuilds the TickLabel list from the axis's
 * formatted labels and sets the measured thickness. arrange writes one rectangle per label into
 * labelRects and fills labelsToDraw with the indices to show. onDraw paints those labels into a
 * cached canvas texture the size of the viewport and then draws that texture. The horizontal and
 * vertical subclasses differ only in which dimension they measure and along which axis they centre
 * labels on their ticks.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextPaint;
import android.view.Gravity;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

import java.util.ArrayList;
import java.util.List;

abstract class AxisTickLabelsRendererComponent extends BaseRendererComponent {
    public static class HorizontalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        @Override
        protected void measureTickLabels(final List<CharSequence> labels, final TextPaint paint,
                                         final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle labelStyle) {
            // Measured height is the tallest label's total height; width is reported as 0.
            float measuredHeight = 0;
            final int itemsCount = labels.size();
            tickLabels.ensureCapacity(itemsCount);

            for (int i = 0; i < itemsCount; ++i) {
                final TickLabel tickLabel = TickLabel.create(labels.get(i), paint, labelStyle);
                measuredHeight = Math.max(tickLabel.getTotalHeight(), measuredHeight);
                tickLabels.add(tickLabel);
            }

            setMeasuredDimensions(0, (int) measuredHeight);
        }

        @Override
        protected void placeTickLabels(final int layoutWidth, final int layoutHeight, final IAxis axis) {
            final float[] tickCoords = axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().getItemsArray();
            final int itemsCount = tickLabels.size();
            // Four floats per label, stored as left, top, right, bottom.
            labelRects.setSize(itemsCount * 4);
            final float[] itemsArray = labelRects.getItemsArray();
            int rectsIndex = 0;
            final boolean autoFitMarginalLabels = axis.getAutoFitMarginalLabels();
            final float axisOffset = axis.getAxisOffset();

            for (int i = 0; i < itemsCount; ++i) {
                // Moves the tick coordinate into this layout's space by subtracting the axis
                // offset, then truncates it to an int.
                final int tickCoord = (int) (tickCoords[i] - axisOffset);
                final float halfTextWidth = tickLabels.get(i).getTotalWidth() / 2f;
                float newLeft = tickCoord - halfTextWidth;
                float newRight = tickCoord + halfTextWidth;

                // Marginal labels are shifted back inside the layout. With layoutWidth 200 and a
                // 40-wide label, a tick at 5 gives -15..25, which becomes 0..40, and a tick at 195
                // gives 175..215, which shifts by 15 to 160..200. The right check runs last, so a
                // label wider than the layout ends right-aligned with a negative left.
                if (autoFitMarginalLabels) {
                    if (newLeft < 0) {
                        newRight -= newLeft;
                        newLeft = 0;
                    }

                    if (newRight > layoutWidth) {
                        float dx = newRight - layoutWidth;

                        newLeft -= dx;
                        newRight -= dx;
                    }
                }

                // Each rect spans the full layout height.
                itemsArray[rectsIndex++] = newLeft;
                itemsArray[rectsIndex++] = 0;
                itemsArray[rectsIndex++] = newRight;
                itemsArray[rectsIndex++] = layoutHeight;
            }
        }
    }

    public static class VerticalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        @Override
        protected void measureTickLabels(final List<CharSequence> labels, final TextPaint paint,
                                         final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle labelStyle) {
            // Measured width is the widest label's total width; height is reported as 0.
            float measuredWidth = 0;
            final int itemsCount = labels.size();
            tickLabels.ensureCapacity(itemsCount);

            for (int i = 0; i < itemsCount; ++i) {
                final TickLabel tickLabel = TickLabel.create(labels.get(i), paint, labelStyle);
                measuredWidth = Math.max(tickLabel.getTotalWidth(), measuredWidth);
                tickLabels.add(tickLabel);
            }

            setMeasuredDimensions((int) measuredWidth, 0);
        }

        @Override
        protected void placeTickLabels(final int layoutWidth, final int layoutHeight, final IAxis axis) {
            final float[] tickCoords = axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().getItemsArray();
            final int itemsCount = tickLabels.size();
            labelRects.setSize(itemsCount * 4);
            final float[] itemsArray = labelRects.getItemsArray();
            int rectsIndex = 0;
            final boolean autoFitMarginalLabels = axis.getAutoFitMarginalLabels();
            final float axisOffset = axis.getAxisOffset();

            for (int i = 0; i < itemsCount; ++i) {
                final int tickCoord = (int) (tickCoords[i] - axisOffset);
                final float halfTextHeight = tickLabels.get(i).getTotalHeight() / 2f;
                // Centres the label vertically on its tick; autofit clamps top to 0 first and then
                // bottom to layoutHeight, as in the horizontal case.
                float newTop = tickCoord - halfTextHeight;
                float newBottom = tickCoord + halfTextHeight;

                if (autoFitMarginalLabels) {
                    if (newTop < 0) {
                        newBottom -= newTop;
                        newTop = 0;
                    }

                    if (newBottom > layoutHeight) {
                        float dy = newBottom - layoutHeight;

                        newTop -= dy;
                        newBottom -= dy;
                    }
                }

                // Each rect spans the full layout width.
                itemsArray[rectsIndex++] = 0;
                itemsArray[rectsIndex++] = newTop;
                itemsArray[rectsIndex++] = layoutWidth;
                itemsArray[rectsIndex++] = newBottom;
            }
        }
    }

    /**
     * Paint and font metrics are reused across measure calls; textureId is the key under which the
     * label texture is cached.
     */
    private final TextPaint textPaint = new TextPaint();
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private final ResourceId textureId = new ResourceId();

    protected final ArrayList<TickLabel> tickLabels = new ArrayList<>();
    /**
     * Indices into tickLabels chosen for drawing, in draw order.
     */
    protected final IntegerValues labelsToDraw = new IntegerValues();
    protected final FloatValues labelRects = new FloatValues(); // left, top, right, bottom

    protected abstract void measureTickLabels(List<CharSequence> formattedLabels, TextPaint paint, Paint.FontMetricsInt fontMetrics, AxisTickLabelStyle labelStyle);

    public void measure(final IAxis axis) {
        // The previous labels are passed to TickLabel.release before new ones are measured.
        TickLabel.release(tickLabels);

        if (axis.getDrawLabels()) {
            final List<CharSequence> labels = axis.getLabelProvider().getFormattedTickLabels();
            final AxisTickLabelStyle labelStyle = axis.getAxisTickLabelStyle();

            // When labels are turned off or the provider returns none, the component measures 0 by
            // 0.
            if (labels.size() > 0) {
                final TextPaint paint = textPaint;
                axis.getTickLabelStyle().initPaint(paint);
                paint.getFontMetricsInt(fontMetrics);
                measureTickLabels(labels, paint, fontMetrics, labelStyle);
                return;
            }
        }

        setMeasuredDimensions(0, 0);
    }

    protected abstract void placeTickLabels(int layoutWidth, int layoutHeight, IAxis axis);

    public void arrange(final int layoutWidth, final int layoutHeight, final IAxis axis) {
        // Cleared each arrange, so with no labels nothing is drawn.
        labelsToDraw.clear();
        final int count = tickLabels.size();

        if (count > 0) {
            placeTickLabels(layoutWidth, layoutHeight, axis);

            // With culling on, the native helper picks indices from the rects and the tick culling
            // priorities; otherwise every index from 0 to count-1 is drawn.
            if (axis.getIsLabelCullingEnabled()) {
                final int[] itemsArray = axis.getTickProvider().getTicks().getCullingPriorities().getItemsArray();
                AxisNativeHelpers.performCulling(labelsToDraw, labelRects.getItemsArray(), itemsArray, count);
            } else {
                labelsToDraw.setSize(count);
                final int[] itemsArray = labelsToDraw.getItemsArray();

                for (int i = 0; i < count; ++i) {
                    itemsArray[i] = i;
                }
            }
        }
    }

    private final Action1<Canvas> drawTickLabelsAction = new Action1<Canvas>() {
        @Override
        public void execute(final Canvas canvas) {
            // The texture is reused across frames, so it is cleared to transparent before labels
            // are painted.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            final AxisTickLabelsRendererComponent owner = AxisTickLabelsRendererComponent.this;
            final int count = owner.labelsToDraw.size();
            final int[] indices = owner.labelsToDraw.getItemsArray();
            final float[] labelRects = owner.labelRects.getItemsArray();

            for (int i = 0; i < count; ++i) {
                final int index = indices[i];
                final TickLabel tickLabel = owner.tickLabels.get(index);
                // Rects are stored by label index rather than by draw order, hence 4 * index.
                int rectIndex = 4 * index;
                final float left = labelRects[rectIndex++];
                final float top = labelRects[rectIndex++];
                final float right = labelRects[rectIndex++];
                final float bottom = labelRects[rectIndex];

                final int gravity = tickLabel.getGravity();
                final float textWidth = tickLabel.getTextWidth();
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                final float x;

                // LEFT adds the left margin and RIGHT subtracts the text width and right margin;
                // any other value centres the text and ignores margins. For example, left 0, right
                // 100 and text width 40 give x=30.
                switch (horizontalGravity) {
                    case Gravity.LEFT:
                        x = left + tickLabel.getLeftMargin();
                        break;

                    case Gravity.RIGHT:
                        x = right - textWidth - tickLabel.getRightMargin();
                        break;

                    case Gravity.CENTER_HORIZONTAL:
                    default:
                        x = (left + right - textWidth) / 2f;
                }

                final float y;

                // Vertical placement mirrors the horizontal rule, using the text height and the
                // top and bottom margins.
                switch (verticalGravity) {
                    case Gravity.TOP:
                        y = top + tickLabel.getTopMargin();
                        break;

                    case Gravity.BOTTOM:
                        y = bottom - tickLabel.getTextHeight() - tickLabel.getBottomMargin();
                        break;

                    case Gravity.CENTER_VERTICAL:
                    default:
                        y = (top + bottom - tickLabel.getTextHeight()) / 2;
                }

                // save and restore sit in try/finally, so the translation cannot leak to the next
                // label even if drawing throws.
                canvas.save();

                try {
                    canvas.translate(x, y);
                    tickLabel.getDrawable().draw(canvas);
                } finally {
                    canvas.restore();
                }
            }
        }
    };

    @Override
    public void onDraw(final IRenderContext2D renderContext2D, final IAssetManager2D assetManager) {
        // No texture is created or drawn when arrange chose no labels.
        if (labelsToDraw.size() > 0) {
            final int width = renderContext2D.getViewportWidth();
            final int height = renderContext2D.getViewportHeight();

            ICanvasTexture2D tex = AssetManagerUtil.tryGetTextureWithSize(assetManager, textureId, width, height, ICanvasTexture2D.class);

            // When the lookup returns null, a new texture of the viewport size is created and
            // stored under textureId for later frames.
            if (tex == null) {
                tex = assetManager.createCanvasTexture(width, height);
                assetManager.storeResource(textureId, tex);
            }

            // Labels are painted into the texture through the action, then the texture is drawn
            // across the whole viewport.
            renderContext2D.drawCanvasTexture(tex, drawTickLabelsAction);
            renderContext2D.drawTexture(tex, 0, 0, width, height);
        }
    }

    @Override
    public void dispose() {
        // Releases the labels and the native value buffers.
        TickLabel.release(tickLabels);

        labelsToDraw.disposeItems();
        labelRects.disposeItems();
    }
}
