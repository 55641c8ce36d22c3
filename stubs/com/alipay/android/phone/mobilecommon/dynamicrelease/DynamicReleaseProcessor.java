// Stand-in for the dynamic-release core's processor interface (one per resource type).
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

public interface DynamicReleaseProcessor {
    boolean processDynamicRelease(List<DynamicReleaseEntity> rollbacks, List<DynamicReleaseEntity> applies);
}
