// Stand-in for the H5 container's JavaScript dialog result: wraps the WebView's JsResult.
package com.alipay.mobile.nebula.webview;

import android.webkit.JsResult;

public class APJsResult {
    private final JsResult result;

    public APJsResult(JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
