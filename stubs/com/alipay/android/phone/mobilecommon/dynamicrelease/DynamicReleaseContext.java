// Stand-in for the dynamic-release core's context: it records the outcome of processing release
// items in the applied-items store (applied ones in, rolled-back ones out).
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;

import java.util.List;

public class DynamicReleaseContext {
    private final Context context;

    private DynamicReleaseContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DynamicReleaseContext getInstance(Context context) {
        return new DynamicReleaseContext(context);
    }

    public void handleResult(String bizType, List<DynamicReleaseEntity> rollbacks, List<DynamicReleaseEntity> applies,
                             DynamicReleaseProcessResult result) {
        if (result != DynamicReleaseProcessResult.SUCCESS) {
            return;
        }
        DynamicReleaseDatabaseHelper db = DynamicReleaseDatabaseHelper.getInstance(context);
        if (rollbacks != null) {
            for (DynamicReleaseEntity e : rollbacks) db.removeApplied(bizType + ":" + e.getResId());
        }
        if (applies != null) {
            for (DynamicReleaseEntity e : applies) db.saveApplied(bizType + ":" + e.getResId(), e.getResVersion());
        }
    }
}
