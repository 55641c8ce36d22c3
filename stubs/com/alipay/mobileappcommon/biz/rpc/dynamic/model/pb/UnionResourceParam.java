// Stand-in for the resource RPC's wire model of one requested business type and its resources.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;

import java.util.List;

public class UnionResourceParam {
    public String bizType;
    public List<DynamicResourceIdv> resIdv;
}
