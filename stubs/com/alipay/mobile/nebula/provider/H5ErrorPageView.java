// Stand-in for the H5 container's provider interface H5ErrorPageView (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5ErrorPageView {
    void errorPageCallback(com.alipay.mobile.nebula.webview.APWebView webView, String url, int errorCode, String description);
}
