/*
 * Detects a change in the Android API level compared with the value recorded in the
 * "DynamicRelease" preferences. On a change it wipes all hotpatch state: the log context's
 * hotpatch version becomes "0", patches are cleaned, the preferences are cleared, and the cache
 * file is deleted.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

public final class ApiLevelChanged {

    public static final String KEY_API_LEVEL = "Build.VERSION.SDK_INT";

    public static boolean processApiLevelChanged(Context context, PatchManager pm) {
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        boolean apiLevelChanged = checkApiLevelChanged(sp);
        TraceLogger.d("DynamicRelease", "apiLevelChanged=" + apiLevelChanged + (apiLevelChanged ? ", goto clear hotpatch things." : "."));
        if (apiLevelChanged) {
            LoggerFactory.getLogContext().setHotpatchVersion("0");
            pm.cleanPatches(false);
            // Clearing also removes KEY_API_LEVEL. Example: stored 23, device now 24: this call
            // returns true, and the next call finds no key, stores 24 and returns false.
            sp.edit().clear().apply();
            File cache = new File(context.getFilesDir(), HotpatchProcessor.HOTPACH_CACHE);
            if (cache.exists()) {
                LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + cache);
                if (!cache.delete()) {
                    cache.deleteOnExit();
                }
            }
            HotpatchProcessor.clearHotpatchState(context);
        }
        return apiLevelChanged;
    }

    private static boolean checkApiLevelChanged(SharedPreferences sp) {
        boolean apiLevelChanged = false;
        int curApiLevel = Build.VERSION.SDK_INT;
        if (sp.contains(KEY_API_LEVEL)) {
            // The default is never used because contains() was checked first. A stored level that
            // differs is not overwritten here.
            int preApiLevel = sp.getInt(KEY_API_LEVEL, curApiLevel);
            if (curApiLevel != preApiLevel) {
                apiLevelChanged = true;
            }
        } else {
            // On the first run the current level is only recorded, and the method reports no
            // change.
            sp.edit().putInt(KEY_API_LEVEL, curApiLevel).apply();
        }
        return apiLevelChanged;
    }

}
