// Stand-in for the H5 container's HTTP auth handler (no page here asks for HTTP auth).
package com.alipay.mobile.nebula.webview;

public class APHttpAuthHandler {
}
