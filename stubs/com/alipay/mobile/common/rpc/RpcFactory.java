// Stand-in for the mobile framework's RPC factory used by the dynamic-release client: proxies over a given Config.
package com.alipay.mobile.common.rpc;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class RpcFactory {
    private final Config config;
    private final List<Object> headerListeners = new ArrayList<>();
    private Context context;

    public RpcFactory(Config config) {
        this.config = config;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Kept for the caller; this stand-in's gateway needs no extra headers from it. */
    public void addRpcHeaderListener(Object listener) {
        headerListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBgRpcProxy(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new RpcInvocationHandler(config, clazz, null));
    }
}
