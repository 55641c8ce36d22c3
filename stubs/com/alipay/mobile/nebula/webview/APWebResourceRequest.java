// Stand-in for the H5 container's resource request.
package com.alipay.mobile.nebula.webview;

public class APWebResourceRequest {
}
