// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers.behaviors;

public interface ITooltipContainer {
}
