// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.touch;

public interface IReceiveMotionEvents {
    boolean getIsEnabled();

    boolean getReceiveHandledEvents();

    String getName();

    void onTouch(ModifierTouchEventArgs args);

    void onGenericMotion(ModifierTouchEventArgs args);
}
