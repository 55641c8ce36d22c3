// Stand-in for the resource RPC model's id/version pair of a requested resource.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class DynamicResourceIdv {
    public String resId;
    public String resVersion;

    public DynamicResourceIdv() {
    }

    public DynamicResourceIdv(String resId, String resVersion) {
        this.resId = resId;
        this.resVersion = resVersion;
    }
}
