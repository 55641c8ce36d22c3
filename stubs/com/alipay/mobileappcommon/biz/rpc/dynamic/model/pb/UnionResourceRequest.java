// Stand-in for the resource RPC's request: the device/client description and the requested resources.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import java.util.List;

public class UnionResourceRequest {
    public String platform, productId, productVersion, releaseVersion, utdid, clientId, phoneBrand, phoneModel;
    public String vmType, channel, apiLevel, netType, uid, manufacturer, extraInfo;
    public List<String> cpuInstructionList;
    public List<UnionResourceParam> resourceParam;
}
