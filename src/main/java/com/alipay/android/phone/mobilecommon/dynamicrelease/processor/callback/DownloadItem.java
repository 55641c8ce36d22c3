/*
 * Wraps one DynamicResourceItem with the release's business type and version, and derives the
 * local file names that DownloadProcessor uses for the full resource and for its diff.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.callback;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.BaseResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

public final class DownloadItem extends BaseResourceItem {
    public String bizType;
    public String bizVersion;
    public String fileName;
    public String diffFileName;

    public DownloadItem(DynamicResourceBizType bizType, String bizVersion, DynamicResourceItem dri) {
        super(dri);
        // Stored as the enum name so callers can lowercase it for a directory name and turn it
        // back into the enum with valueOf.
        this.bizType = bizType.name();
        this.bizVersion = bizVersion;

        String suffix = getSuffix(bizType);
        this.fileName = dri.resId + "@" + dri.resVersion + suffix;
        this.diffFileName = dri.resId + "@" + dri.resVersion + "_diff" + suffix;
    }

    /**
     * HOTPATCH and BUNDLE map to ".jar"; any other type gets ".dyre".
     */
    private static String getSuffix(DynamicResourceBizType bizType) {
        switch (bizType) {
            case HOTPATCH: {
                return ".jar";
            }
            case BUNDLE: {
                return ".jar";
            }
            default:
                return ".dyre";
        }
    }

    @Override
    public String toString() {
        return "DownloadItem{" + super.toString() + ", drt='" + bizType + '\'' + ", drv='" + bizVersion + '\'' + ", fileName='" + fileName + '\'' + ", diffFileName='" + diffFileName + '\''
                + '}';
    }
}
