package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.IInterface;

public interface IDynamicRequestProcessor extends IInterface {
    void trigDynamicRelease(boolean forceDownladNewVersion, boolean taskTriggler, int source, String resId, IDynamicReleaseCallback callbackHandle);
}
