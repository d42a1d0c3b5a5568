// Stand-in for the charting library's missing core.
package com.ixvevio.core.framework;

import com.ixvevio.core.IServiceContainer;

public interface IAttachable {
    void attachTo(IServiceContainer services);

    void detach();

    boolean isAttached();
}
