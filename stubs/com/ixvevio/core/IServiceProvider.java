// Stand-in for the charting library's missing core.
package com.ixvevio.core;

public interface IServiceProvider {
    IServiceContainer getServices();
}
