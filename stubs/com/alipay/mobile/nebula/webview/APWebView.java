// Stand-in for the H5 container's web view: a WebView that also takes the container's client types.
package com.alipay.mobile.nebula.webview;

import android.content.Context;
import android.graphics.Picture;
import android.webkit.DownloadListener;
import android.webkit.WebView;

public class APWebView extends WebView {
    private APWebViewClient apWebViewClient;
    private APWebChromeClient apWebChromeClient;

    public APWebView(Context context) {
        super(context);
    }

    public void setWebViewClient(APWebViewClient client) {
        apWebViewClient = client;
    }

    public APWebViewClient getAPWebViewClient() {
        return apWebViewClient;
    }

    public void setWebChromeClient(APWebChromeClient client) {
        apWebChromeClient = client;
    }

    public APWebChromeClient getAPWebChromeClient() {
        return apWebChromeClient;
    }

    public void setDownloadListener(final APDownloadListener listener) {
        super.setDownloadListener(listener == null ? null : new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, length);
            }
        });
    }

    /** What the page shows now, drawn into a picture. */
    @Override
    public Picture capturePicture() {
        Picture picture = new Picture();
        // Only the view's current size is recorded, at least 1 by 1 pixel, unlike
        // WebView.capturePicture, which records the whole displayed document.
        draw(picture.beginRecording(Math.max(getWidth(), 1), Math.max(getHeight(), 1)));
        picture.endRecording();
        return picture;
    }
}
