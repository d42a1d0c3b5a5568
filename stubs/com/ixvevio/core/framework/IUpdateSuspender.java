// Stand-in for the charting library's missing core.
package com.ixvevio.core.framework;

public interface IUpdateSuspender extends IDisposable {
    boolean getResumeTargetOnClose();

    void setResumeTargetOnClose(boolean value);

    boolean isSuspended();
}
