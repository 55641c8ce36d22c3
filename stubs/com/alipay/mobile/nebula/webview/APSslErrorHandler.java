// Stand-in for the H5 container's SSL error handler: wraps the WebView's handler.
package com.alipay.mobile.nebula.webview;

import android.webkit.SslErrorHandler;

public class APSslErrorHandler {
    private final SslErrorHandler handler;

    public APSslErrorHandler(SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }

    public void proceed() {
        handler.proceed();
    }
}
