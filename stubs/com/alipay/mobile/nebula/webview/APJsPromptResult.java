// Stand-in for the H5 container's JavaScript prompt result.
package com.alipay.mobile.nebula.webview;

import android.webkit.JsPromptResult;

public class APJsPromptResult extends APJsResult {
    public APJsPromptResult(JsPromptResult result) {
        super(result);
    }
}
