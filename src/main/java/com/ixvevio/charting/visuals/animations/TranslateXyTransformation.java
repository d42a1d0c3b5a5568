/*
 * Slides XY data vertically by moving yCoords, using the start, frame and new-data handling of
 * TranslateXyTransformationBase; discardTransformation restores the yCoords copy made in
 * saveOriginalData.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXyTransformation<T extends XyRenderPassData> extends TranslateXyTransformationBase<T> {
	private final FloatValues originalYCoords = new FloatValues();

	public TranslateXyTransformation(Class<T> renderPassDataType, float offset) {
		super(renderPassDataType, offset);
	}

	@Override
	protected void applyTransformationInternal(float transformationValue) {
		transformValues(transformationValue, renderPassData.yCoords, originalYCoords);
	}

	@Override
	protected void discardTransformation() {
		TransformationHelpers.copyData(originalYCoords, renderPassData.yCoords);
	}

	@Override
	protected void onInternalRenderPassDataChanged() {
		// Invalid data is left as is; valid new data loses the offset still remaining.
		if(!renderPassData.isValid()){
			return;
		}
		applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
	}

	@Override
	protected void prepareDataToTransformation() {
		// E.g. offset 30 moves a Y of 100 to 70 before the first frame.
		final float negativeOffset = -getOffset();
		TransformationHelpers.offsetData(renderPassData.yCoords, negativeOffset);
	}

	@Override
	protected void saveOriginalData() {
		TransformationHelpers.copyData(renderPassData.yCoords, originalYCoords);
	}
}
