// Stand-in for the developer tool's hot-swap resources manager (only held in a field by the app).
package com.alipay.android.phone.devtool.tools.hotswap.resource;

public class HotSwapResourcesManagerImpl {
}
