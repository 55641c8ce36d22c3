// Stand-in for the developer tool's hot-swap resource record (no member is read by the app; kept as stored JSON).
package com.alipay.android.phone.devtool.tools.hotswap.resource;

public class ResourceInfo {
}
