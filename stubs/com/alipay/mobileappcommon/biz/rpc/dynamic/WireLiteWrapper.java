// Stand-in for the resource RPC's converters between the wire (pb) models and the wrapper models.
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;

import java.util.ArrayList;

public class WireLiteWrapper {
    public static String toUnionAndroidVmType(String vmType) {
        return vmType == null ? null : vmType.toUpperCase();
    }

    public static UnionResourceParam toUnionResourceParam(DynamicResourceParam param) {
        UnionResourceParam p = new UnionResourceParam();
        p.bizType = param.bizType;
        p.resIdv = param.resIdv;
        return p;
    }

    public static DynamicResourceResult toDynamicResourceResult(UnionResourceResult result) {
        if (result == null || !result.success) {
            return null;
        }
        DynamicResourceResult r = new DynamicResourceResult();
        r.info = result.info == null ? new ArrayList<DynamicResourceInfo>() : result.info;
        return r;
    }
}
