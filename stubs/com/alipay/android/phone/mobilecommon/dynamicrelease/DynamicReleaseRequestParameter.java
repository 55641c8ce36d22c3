// Stand-in for the dynamic-release core's request parameter base: builds the resource parameter of a request.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

public abstract class DynamicReleaseRequestParameter {
    public abstract DynamicResourceParam getRequestParam();
}
