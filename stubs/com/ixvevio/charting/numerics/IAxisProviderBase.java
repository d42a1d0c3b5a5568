// Stand-in for the charting library's missing core.
package com.ixvevio.charting.numerics;

import com.ixvevio.core.framework.IAttachable;

public interface IAxisProviderBase extends IAttachable {
}
