// Stand-in for the charting library's missing core.
package com.ixvevio.charting.layoutManagers;

public interface ILayoutManagerListener {
}
