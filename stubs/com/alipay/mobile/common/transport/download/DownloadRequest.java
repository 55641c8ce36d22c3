// Stand-in for the mobile framework's download request: a URL fetched into a file path.
package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

import java.util.Map;

public class DownloadRequest extends HttpUrlRequest {
    private String path;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest(String url, String path, Map<String, String> headers, TransportCallback callback) {
        super(url);
        this.path = path;
        if (headers != null) {
            getHeaders().putAll(headers);
        }
        setTransportCallback(callback);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
