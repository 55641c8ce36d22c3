// Stand-in for the resource RPC's wrapper model of one requested business type and its resources.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceParam {
    public String bizType;
    public List<DynamicResourceIdv> resIdv;
}
