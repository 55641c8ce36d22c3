// Stand-in for the resource RPC's answer: success flag, an optional rate limit and the resource infos.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;

import java.util.List;

public class UnionResourceResult {
    public boolean success;
    public Limit limit;
    public List<DynamicResourceInfo> info;

    public static class Limit {
        public int waittime;
        public int randomtime;
    }
}
