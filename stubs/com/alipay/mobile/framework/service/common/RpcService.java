// Stand-in for the mobile framework's RPC service: proxies for @OperationType interfaces that call the
// gateway named by the setting "gatewayUrl" in assets/mpaas_netconfig.properties (system property
// "gateway.url" overrides it), with the interceptors registered per annotation.
package com.alipay.mobile.framework.service.common;

import android.app.ActivityThread;
import android.content.Context;

import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RpcService {
    private final Map<Class<? extends Annotation>, List<RpcInterceptor>> interceptors = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> clazz) {
        Context context = ActivityThread.currentApplication();
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz},
                new RpcInvocationHandler(new GatewayConfig(context), clazz, interceptors));
    }

    public void addRpcInterceptor(Class<? extends Annotation> annotation, RpcInterceptor interceptor) {
        interceptors.computeIfAbsent(annotation, k -> new CopyOnWriteArrayList<>()).add(interceptor);
    }

    /** The gateway URL setting. */
    public static String getGatewayUrl(Context context) {
        String url = System.getProperty("gateway.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("mpaas_netconfig.properties")) {
            p.load(in);
        } catch (Exception e) {
            return null;
        }
        return p.getProperty("gatewayUrl");
    }

    private static final class GatewayConfig implements Config {
        private final Context context;

        GatewayConfig(Context context) {
            this.context = context;
        }

        public String getUrl() {
            return getGatewayUrl(context);
        }

        public Transport getTransport() {
            return new HttpManager(context)::execute;
        }

        public void addExtHeaders(HttpUrlRequest request) {
        }

        public void giveResponseHeader(String operationType, HttpUrlHeader header) {
        }

        public boolean isCompress() {
            return false;
        }

        public String getAppKey() {
            return null;
        }
    }
}
