package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.IInterface;

import java.util.List;

public interface IDynamicReleaseProcessor extends IInterface {
    DynamicReleaseProcessResult processDynamicRelease(String bizType, List<DynamicReleaseEntity> rollbacks, List<DynamicReleaseEntity> applies);

    void processRpcLimit(long waitMillis);

    boolean unzip(String zipFile, String desDir);
}
