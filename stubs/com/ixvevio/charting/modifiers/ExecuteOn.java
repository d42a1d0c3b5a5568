// Stand-in for the charting library's missing core.
package com.ixvevio.charting.modifiers;

public enum ExecuteOn {
    SingleTap,
    DoubleTap,
    LongPress,
    Fling
}
