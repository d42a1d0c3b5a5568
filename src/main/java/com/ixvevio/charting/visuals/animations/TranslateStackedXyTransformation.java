/*
 * Extends the Y translation to stacked data so that prevSeriesYCoords moves in step with yCoords.
 * Each override runs the parent step for yCoords first, then applies the same operation to
 * prevSeriesYCoords, which has its own saved copy for discard.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateStackedXyTransformation<T extends StackedSeriesRenderPassData> extends TranslateXyTransformation<T> {
	private final FloatValues originalPrevSeriesYCoords = new FloatValues();

	public TranslateStackedXyTransformation(Class<T> renderPassDataType, float offset) {
		super(renderPassDataType, offset);
	}

	@Override
	protected void applyTransformationInternal(float transformationValue) {
		super.applyTransformationInternal(transformationValue);
		
		// Same per-frame value as yCoords, so the gap between the two lists at each index stays
		// constant.
		transformValues(transformationValue, renderPassData.prevSeriesYCoords, originalPrevSeriesYCoords);
	}

	@Override
	protected void discardTransformation() {
		super.discardTransformation();
		
		renderPassData.prevSeriesYCoords.clear();
		// Clearing and then adding in bulk leaves an exact copy of the saved list, as copyData
		// does.
		renderPassData.prevSeriesYCoords.add(originalPrevSeriesYCoords.getItemsArray(), 0, originalPrevSeriesYCoords.size());
	}

	@Override
	protected void onInternalRenderPassDataChanged() {
		super.onInternalRenderPassDataChanged();
		
		applyTransformationOnRenderPassDataChanged(renderPassData.prevSeriesYCoords);
	}

	@Override
	protected void prepareDataToTransformation() {
		super.prepareDataToTransformation();
		
		final float negativeOffset = -getOffset();
		// E.g. offset 30 moves a previous-series Y of 90 to 60, matching the shift given to
		// yCoords.
		TransformationHelpers.offsetData(renderPassData.prevSeriesYCoords, negativeOffset);
	}

	@Override
	protected void saveOriginalData() {
		super.saveOriginalData();
		
		TransformationHelpers.copyData(renderPassData.prevSeriesYCoords, originalPrevSeriesYCoords);
	}
}
