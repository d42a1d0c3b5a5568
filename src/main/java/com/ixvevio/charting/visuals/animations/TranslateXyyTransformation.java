/*
 * Extends the XY translation to XYY data so that y1Coords moves in step with yCoords. Each
 * override runs the parent yCoords step first, then repeats it for y1Coords using a separate saved
 * copy.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXyyTransformation<T extends XyyRenderPassData> extends TranslateXyTransformation<T> {
	private final FloatValues originalY1Coords = new FloatValues();

	public TranslateXyyTransformation(Class<T> renderPassDataType, float offset) {
		super(renderPassDataType, offset);
	}

	@Override
	protected void applyTransformationInternal(float transformationValue) {
		super.applyTransformationInternal(transformationValue);
		
		// Same value as yCoords, so the distance between the two lists at each index stays fixed.
		transformValues(transformationValue, renderPassData.y1Coords, originalY1Coords);
	}

	@Override
	protected void discardTransformation() {
		super.discardTransformation();
		
		TransformationHelpers.copyData(originalY1Coords, renderPassData.y1Coords);
	}

	@Override
	protected void onInternalRenderPassDataChanged() {
		super.onInternalRenderPassDataChanged();
		
		applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
	}

	@Override
	protected void prepareDataToTransformation() {
		super.prepareDataToTransformation();
		
		final float negativeOffset = -getOffset();
		// E.g. offset 30 moves a y1 of 50 to 20, as yCoords are moved.
		TransformationHelpers.offsetData(renderPassData.y1Coords, negativeOffset);
	}

	@Override
	protected void saveOriginalData() {
		super.saveOriginalData();
		// Taken after the parent's copy, matching the order in which discardTransformation
		// restores them.
		TransformationHelpers.copyData(renderPassData.y1Coords, originalY1Coords);
	}
}
