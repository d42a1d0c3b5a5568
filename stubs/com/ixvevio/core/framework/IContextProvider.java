// Stand-in for the charting library's missing core.
package com.ixvevio.core.framework;

import android.content.Context;

public interface IContextProvider {
    Context getContext();
}
