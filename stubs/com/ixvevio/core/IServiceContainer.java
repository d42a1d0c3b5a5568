// Stand-in for the charting library's missing core.
package com.ixvevio.core;

public interface IServiceContainer {
    <T> T getService(Class<T> serviceClass);

    <T> boolean hasService(Class<T> serviceClass);

    <T> void registerService(Class<T> serviceClass, T service);
}
