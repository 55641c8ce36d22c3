// Stand-in for the resource RPC's platform names.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public class UnionPlatformType {
    public static final String android = "android";
}
