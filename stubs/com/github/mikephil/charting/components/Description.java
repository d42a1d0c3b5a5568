// Stand-in for MPAndroidChart's Description (served by no registry): the chart's caption.
package com.github.mikephil.charting.components;

/**
 * Never drawn here, unlike MPAndroidChart's.
 */
public class Description extends ComponentBase {
}
