// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

public enum TooltipPosition {
    TopRight
}
