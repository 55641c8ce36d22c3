// Stand-in for the resource RPC model's business type of a release item.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public enum DynamicResourceBizType {
    HOTPATCH(1), BUNDLE(2), BIRDNEST(3), CMD(4);

    private final int value;

    DynamicResourceBizType(int value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
