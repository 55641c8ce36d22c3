// Stand-in for the dynamic-release core's runtime description (user, product, version, channel, extra).
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

public class RuntimeInfo {
    private final String uid, productId, productVersion, channel, extraInfo;

    public RuntimeInfo(String uid, String productId, String productVersion, String channel, String extraInfo) {
        this.uid = uid;
        this.productId = productId;
        this.productVersion = productVersion;
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getUid() { return uid; }
    public String getProductId() { return productId; }
    public String getProductVersion() { return productVersion; }
    public String getChannel() { return channel; }
    public String getExtraInfo() { return extraInfo; }
}
