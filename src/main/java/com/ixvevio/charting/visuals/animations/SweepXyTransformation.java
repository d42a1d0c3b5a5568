/*
 * Draws an XY line progressively along its length, so at progress p the line reaches the fraction
 * p of its total path length. The full X and Y arrays are saved and the live arrays are cut back
 * to the first point. Each frame then appends the saved points whose cumulative distance fits,
 * plus one point interpolated inside the segment where the target length falls.
 * lastTransformedIndex and accumulatedDistance carry progress between frames, so each frame
 * continues from where the last one stopped.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class SweepXyTransformation<T extends XyRenderPassData> extends BaseRenderPassDataTransformation<T> {
    private final FloatValues originalXCoords = new FloatValues();
    private final FloatValues originalYCoords = new FloatValues();

    /**
     * Sum of the straight-line distances between consecutive saved points; for (0,0), (3,4), (6,8)
     * it is 10.
     */
    private float totalLength;
    /**
     * Last saved index copied exactly into the live arrays; accumulatedDistance is the path length
     * from index 0 up to that index.
     */
    private int lastTransformedIndex;
    private float accumulatedDistance;

    public SweepXyTransformation(Class<T> renderPassDataType) {
        super(renderPassDataType);
    }

    private void setOrAddPoint(int index, float x, float y) {
        // Points are written in index order, so the index is either one past the end (append) or
        // an existing slot, such as the interpolated tip left by the previous frame (overwrite).
        if (renderPassData.xCoords.size() == index) {
            renderPassData.xCoords.add(x);
            renderPassData.yCoords.add(y);
        } else {
            renderPassData.xCoords.set(index, x);
            renderPassData.yCoords.set(index, y);
        }
    }

    protected void addAdditionalValueToTransformedData(int index, float normalizedDistance) {
        float lastX = originalXCoords.get(index - 1);
        float lastY = originalYCoords.get(index - 1);

        float x = lastX + (originalXCoords.get(index) - lastX) * normalizedDistance;
        float y = lastY + (originalYCoords.get(index) - lastY) * normalizedDistance;

        setOrAddPoint(index, x, y);
    }

    protected void addValueToTransformedData(int index) {
        setOrAddPoint(index, originalXCoords.get(index), originalYCoords.get(index));
    }

    @Override
    protected final void applyTransformation() {
        if (!renderPassData.isValid()) {
            return;
        }

        final float nextAccumulatedDistance = totalLength * getCurrentTransformationValue();

        for (int i = lastTransformedIndex + 1, count = originalXCoords.size(); i < count; i++) {
            float previousX = originalXCoords.get(i - 1);
            float previousY = originalYCoords.get(i - 1);
            float currentX = originalXCoords.get(i);
            float currentY = originalYCoords.get(i);
            float distanceBetweenSamples = PointUtil.distance(previousX, previousY, currentX, currentY);

            // The target lies inside this segment, so only an interpolated tip is written at index
            // i, and the loop stops without advancing lastTransformedIndex; the next frame starts
            // again at this segment. Example with segments 5 and 5: a target of 3 gives fraction
            // 0.6 and tip (1.8,2.4). A later target of 7 copies (3,4), reaches 5, and puts a tip
            // 0.4 of the way along the second segment.
            if (accumulatedDistance + distanceBetweenSamples > nextAccumulatedDistance) {
                addAdditionalValueToTransformedData(i, (nextAccumulatedDistance - accumulatedDistance) / distanceBetweenSamples);
                break;
            } else {
                addValueToTransformedData(i);
                accumulatedDistance += distanceBetweenSamples;
                lastTransformedIndex = i;
            }
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        if (!renderPassData.isValid()) {
            return;
        }

        // totalLength is derived from the saved arrays, which must already be filled for the sweep
        // to reach the end of the line.
        computeTotalLength();
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(originalXCoords, renderPassData.xCoords);
        TransformationHelpers.copyData(originalYCoords, renderPassData.yCoords);
    }

    @Override
    protected final void onAnimationStartInternal() {
        super.onAnimationStartInternal();
        if (!renderPassData.isValid()) {
            return;
        }

        prepareDataToTransformation();
    }

    @Override
    protected final void onInternalRenderPassDataChanged() {
        if (!renderPassData.isValid()) {
            return;
        }

        // Restarts from the first point with the new data, then catches up to the current progress
        // in one pass.
        prepareDataToTransformation();
        computeTotalLength();
        applyTransformation();
    }

    protected void prepareDataToTransformation() {
        accumulatedDistance = 0;
        lastTransformedIndex = 0;

        // The live arrays keep only the first saved point, so the saved arrays must hold at least
        // one point; the line then grows frame by frame.
        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();

        renderPassData.xCoords.add(originalXCoords.get(0));
        renderPassData.yCoords.add(originalYCoords.get(0));
    }

    @Override
    protected void saveOriginalData() {
        if (!renderPassData.isValid()) {
            return;
        }

        TransformationHelpers.copyData(renderPassData.xCoords, originalXCoords);
        TransformationHelpers.copyData(renderPassData.yCoords, originalYCoords);
    }

    private void computeTotalLength() {
        totalLength = 0;
        for (int i = 1, count = originalXCoords.size(); i < count; i++) {
            float previousX = originalXCoords.get(i - 1);
            float previousY = originalYCoords.get(i - 1);
            float currentX = originalXCoords.get(i);
            float currentY = originalYCoords.get(i);
            totalLength += PointUtil.distance(previousX, previousY, currentX, currentY);
        }
    }
}
