// Stand-in for the dynamic-release core's resource request parameter: one business type and the resources held.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

import java.util.List;

public class ResourceRequestParameter extends DynamicReleaseRequestParameter {
    private final String bizType;
    private final List<DynamicResourceIdv> resources;

    public ResourceRequestParameter(Context context, String bizType, List<DynamicResourceIdv> resources) {
        this.bizType = bizType;
        this.resources = resources;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        if (resources == null || resources.isEmpty()) {
            return null;
        }
        DynamicResourceParam p = new DynamicResourceParam();
        p.bizType = bizType;
        p.resIdv = resources;
        return p;
    }
}
