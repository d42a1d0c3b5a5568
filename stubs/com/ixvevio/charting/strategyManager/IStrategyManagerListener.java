// Stand-in for the charting library's missing core.
package com.ixvevio.charting.strategyManager;

public interface IStrategyManagerListener {
}
