// Stand-in for the H5 container's provider interface H5ReceivedSslErrorHandler (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5ReceivedSslErrorHandler {
    void onReceivedSslError(com.alipay.mobile.nebula.webview.APWebView view, com.alipay.mobile.nebula.webview.APSslErrorHandler handler, android.net.http.SslError error);
}
