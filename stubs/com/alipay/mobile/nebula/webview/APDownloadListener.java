// Stand-in for the H5 container's download listener.
package com.alipay.mobile.nebula.webview;

public interface APDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
