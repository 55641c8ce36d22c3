// Stand-in for the H5 container's web view client: the container forwards the WebView's client calls here.
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.Map;

public interface APWebViewClient {
    void doUpdateVisitedHistory(APWebView view, String url, boolean isReload);

    View getEmbedView(int a, int b, String c, String d, Map<String, String> e);

    String getJSBridge();

    void onEmbedViewAttachedToWebView(int a, int b, String c, String d, Map<String, String> e);

    void onEmbedViewDetachedFromWebView(int a, int b, String c, String d, Map<String, String> e);

    void onFirstVisuallyRender(APWebView view);

    void onFormResubmission(APWebView view, Message dontResend, Message resend);

    void onLoadResource(APWebView view, String url);

    void onPageFinished(APWebView view, String url, long pageSize);

    void onPageStarted(APWebView view, String url, Bitmap favicon);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm);

    void onReceivedLoginRequest(APWebView view, String realm, String account, String args);

    void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error);

    void onResourceFinishLoad(APWebView view, String url, long size);

    void onResourceResponse(APWebView view, HashMap<String, String> headers);

    void onScaleChanged(APWebView view, float oldScale, float newScale);

    void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg);

    void onUnhandledKeyEvent(APWebView view, KeyEvent event);

    void onWebViewEvent(APWebView view, int event, Object extra);

    WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(APWebView view, String url);

    boolean shouldInterceptResponse(APWebView view, HashMap<String, String> headers);

    boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event);

    boolean shouldOverrideUrlLoading(APWebView view, String url);
}
