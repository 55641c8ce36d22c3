// Stand-in for the H5 container's provider manager: providers kept by interface name, read where the container uses them.
package com.alipay.mobile.h5container.service;

import java.util.concurrent.ConcurrentHashMap;

public class H5ProviderManager {
    private static final H5ProviderManager INSTANCE = new H5ProviderManager();
    private final ConcurrentHashMap<String, Object> providers = new ConcurrentHashMap<String, Object>();

    public static H5ProviderManager get() {
        return INSTANCE;
    }

    public void setProvider(String name, Object provider) {
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }

    public Object getProvider(String name) {
        return providers.get(name);
    }
}
