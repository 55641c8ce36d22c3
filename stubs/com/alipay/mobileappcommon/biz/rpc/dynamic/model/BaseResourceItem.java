// Stand-in for the resource RPC's base item: the fields of a resource item a download works from.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

public class BaseResourceItem {
    public String resId, resVersion, fileUrl, fileMD5, fileContent, diffUrl, diffMD5, diffContent;
    public Integer resStatus;

    public BaseResourceItem(DynamicResourceItem item) {
        resId = item.resId;
        resVersion = item.resVersion;
        fileUrl = item.fileUrl;
        fileMD5 = item.fileMD5;
        fileContent = item.fileContent;
        diffUrl = item.diffUrl;
        diffMD5 = item.diffMD5;
        diffContent = item.diffContent;
        resStatus = item.resStatus;
    }

    @Override
    public String toString() {
        return "resId='" + resId + "', resVersion='" + resVersion + "', fileUrl='" + fileUrl + "', fileMD5='" + fileMD5
                + "', diffUrl='" + diffUrl + "', diffMD5='" + diffMD5 + "', resStatus=" + resStatus;
    }
}
