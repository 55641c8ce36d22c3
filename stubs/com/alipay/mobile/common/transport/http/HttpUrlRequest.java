// Stand-in for the mobile framework's HTTP request: URL, POST body (GET when null), headers, timeout.
package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Request;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpUrlRequest extends Request {
    private final String url;
    private byte[] reqData;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private long timeout = 30000;

    public HttpUrlRequest(String url) {
        this.url = url;
    }

    public HttpUrlRequest(String url, byte[] reqData) {
        this.url = url;
        this.reqData = reqData;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getReqData() {
        return reqData;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
