/*
 * Reads named string entries from the app's manifest meta-data, trimming them and memoizing each
 * result in a process-wide static map so later lookups skip the package manager.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

public final class ManifestMetaDataReader {
    /**
     * Keyed by meta-data name; holds null for entries that are absent or blank.
     */
    private static Map<String, String> cache = new HashMap<String, String>();

    public static String getAppKey(Context context) {
        return readMetaData(context, "appkey");
    }

    public static String getMpaasApiKey(Context context) {
        return readMetaData(context, "mpaasapi");
    }

    // A value is cached only when the application's meta-data could be read.
    private static String readMetaData(Context context, String baseKey) {
        // Uses containsKey so a cached null is returned without reading the manifest again.
        if (cache.containsKey(baseKey)) {
            return cache.get(baseKey);
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable t) {
            // If logging the failure also throws, return at once; otherwise continue with appInfo
            // null, which ends in an uncached null.
            try {
                LoggerFactory.getTraceLogger().error("MpaasPropertiesUtil", t.toString());
            } catch (Throwable logError) {
                LogCatUtil.warn("MpaasPropertiesUtil", logError.toString());
                return null;
            }
        }
        String baseValue = null;
        try {
            if (appInfo != null && appInfo.metaData != null) {
                baseValue = appInfo.metaData.getString(baseKey);
                // For example, "  " becomes null and " k1 " becomes "k1".
                if (baseValue == null || "".equals(baseValue.trim())) {
                    baseValue = null;
                } else
                    baseValue = baseValue.trim();
                cache.put(baseKey, baseValue);
                return baseValue;
            }
        } catch (Throwable t) {
            LogCatUtil.warn("MpaasPropertiesUtil", t.toString());
        }
        return null;
    }
}
