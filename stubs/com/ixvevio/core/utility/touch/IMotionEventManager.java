// Stand-in for the charting library's missing core.
package com.ixvevio.core.utility.touch;

public interface IMotionEventManager {
    void subscribe(IPublishMotionEvents source, IReceiveMotionEvents receiver);

    void unsubscribe(IPublishMotionEvents source);

    void unsubscribe(IReceiveMotionEvents receiver);
}
