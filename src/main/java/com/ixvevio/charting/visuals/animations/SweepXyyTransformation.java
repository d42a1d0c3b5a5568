/*
 * Extends the sweep animation to the second Y list of XYY data. saveOriginalData snapshots
 * y1Coords, and prepareDataToTransformation cuts them back to the first saved point. Each add call
 * lets the base class handle its own lists first, then writes the saved or interpolated y1 value
 * at the same index. discardTransformation copies the snapshot back.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SweepXyyTransformation<T extends XyyRenderPassData> extends SweepXyTransformation<T> {
	/**
	 * Snapshot that every add call reads from while renderPassData.y1Coords is being rebuilt.
	 */
	private final FloatValues originalY1Coords = new FloatValues();

	public SweepXyyTransformation(Class<T> renderPassDataType) {
		super(renderPassDataType);
	}

	@Override
	protected void addAdditionalValueToTransformedData(int index, float ratio) {
		super.addAdditionalValueToTransformedData(index, ratio);

		// Index must be at least 1 because the previous point is read; e.g. previous 10, current
		// 20 and ratio 0.25 give 12.5.
		final float yPrevious = originalY1Coords.get(index - 1);
		final float yCurrent = originalY1Coords.get(index);
		final float value = yPrevious + (yCurrent - yPrevious) * ratio;

		FloatValues y1Coords = renderPassData.y1Coords;
		// Appending when size equals index lets the list grow one point per call; a call at an
		// existing index overwrites that slot instead.
		if (y1Coords.size() == index) {
			y1Coords.add(value);
		} else {
			y1Coords.set(index, value);
		}
	}

	@Override
	protected void addValueToTransformedData(final int index) {
		super.addValueToTransformedData(index);

		final float value = originalY1Coords.get(index);
		final FloatValues y1Coords = renderPassData.y1Coords;
		if (y1Coords.size() == index) {
			y1Coords.add(value);
		} else {
			y1Coords.set(index, value);
		}
	}

	@Override
	protected final void discardTransformation() {
		super.discardTransformation();

		TransformationHelpers.copyData(originalY1Coords, renderPassData.y1Coords);
	}

	@Override
	protected final void prepareDataToTransformation() {
		super.prepareDataToTransformation();

		renderPassData.y1Coords.clear();
		// Needs a non-empty snapshot; seeding the first saved point means a call at index 1 then
		// appends.
		renderPassData.y1Coords.add(originalY1Coords.get(0));
	}

	@Override
	protected final void saveOriginalData() {
		super.saveOriginalData();

		TransformationHelpers.copyData(renderPassData.y1Coords, originalY1Coords);
	}
}
