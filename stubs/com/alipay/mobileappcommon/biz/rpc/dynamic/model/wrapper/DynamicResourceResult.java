// Stand-in for the resource RPC's wrapper answer: the resource infos.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceResult {
    public List<DynamicResourceInfo> info;
}
