// Stand-in for the resource RPC's item: id, version, file location/content and its status.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class DynamicResourceItem {
    public String resId, resVersion, fileUrl, fileMD5, fileContent, diffUrl, diffMD5, diffContent, issueDesc;
    public Integer resType;
    public Integer resStatus;
}
