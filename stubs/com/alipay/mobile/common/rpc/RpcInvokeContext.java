// Stand-in for the mobile framework's per-proxy call context: headers both ways, gateway URL, timeout.
package com.alipay.mobile.common.rpc;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RpcInvokeContext {
    private final Map<String, String> requestHeaders = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private volatile Map<String, String> responseHeaders;
    private volatile String gwUrl;
    private volatile long timeout = 30000;

    public void addRequestHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    void setResponseHeaders(Map<String, String> headers) {
        responseHeaders = headers;
    }

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
