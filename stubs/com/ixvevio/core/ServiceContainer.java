// Stand-in for the charting library's missing core.
package com.ixvevio.core;

import java.util.HashMap;
import java.util.Map;

public class ServiceContainer implements IServiceContainer {
    private final Map<Class<?>, Object> services = new HashMap<>();

    @Override
    public <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.get(serviceClass));
    }

    @Override
    public <T> boolean hasService(Class<T> serviceClass) {
        return services.containsKey(serviceClass);
    }

    @Override
    public <T> void registerService(Class<T> serviceClass, T service) {
        services.put(serviceClass, service);
    }
}
