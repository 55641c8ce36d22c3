// Stand-in for the resource RPC's per-business-type info: its type, version and items.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceInfo {
    public DynamicResourceBizType bizType;
    public String version;
    public List<DynamicResourceItem> item;
}
