// Stand-in for MPAndroidChart's Legend (served by no registry): the chart's key of data sets.
package com.github.mikephil.charting.components;

/**
 * Never drawn here, unlike MPAndroidChart's.
 */
public class Legend extends ComponentBase {
}
