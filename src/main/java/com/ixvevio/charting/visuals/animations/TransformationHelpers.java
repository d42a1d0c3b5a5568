/*
 * Static in-place helpers for FloatValues that work on the backing array from getItemsArray,
 * bounded by a list's size() rather than the array length.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.core.model.FloatValues;

import java.util.Arrays;

public class TransformationHelpers {
	public static void copyData(final FloatValues source, final FloatValues destination) {
		// Clearing first makes destination an exact copy of the first size() items of source.
		destination.clear();
		destination.add(source.getItemsArray(), 0, source.size());
	}

	public static void fill(FloatValues coords, float value) {
		Arrays.fill(coords.getItemsArray(), 0, coords.size(), value);
	}

	public static void offsetData(final FloatValues coords, final float offset) {
		final float[] array = coords.getItemsArray();
		final int length = coords.size();
		for (int i = 0; i < length; i++) {
			array[i] += offset;
		}
	}

	public static void offsetDataBy(final FloatValues values, final FloatValues by, final float factor) {
		final float[] xValuesArray = values.getItemsArray();
		// The bound comes from by, so values needs at least by.size() items; e.g. by [2, 4] with
		// factor 0.5 adds 1 and 2.
		final int toIndex = by.size();
		for (int i = 0; i < toIndex; i++) {
			final float offset = by.get(i) * factor;
			xValuesArray[i] += offset;
		}
	}

	public static void offsetRelativeToZeroLine(final FloatValues coords, final float zeroLineCoordinate) {
		final float[] array = coords.getItemsArray();
		final int length = coords.size();
		for (int i = 0; i < length; i++) {
			array[i] += zeroLineCoordinate - array[i];
		}
	}
}
