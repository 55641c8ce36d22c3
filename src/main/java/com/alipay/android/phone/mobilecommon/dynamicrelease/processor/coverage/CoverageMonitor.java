/*
 * Sends a coverage log at most once per calendar day unless forced. The current date is formatted
 * and compared with the date saved in shared preferences. Only when they differ, or force is true,
 * is a report built and the new date stored. The report combines a start marker, the current
 * hotpatch version and the applied resource items read from the database.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.coverage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * DynamicReleaseCoverage monitoring.
 */
public final class CoverageMonitor {
    /**
     * Shared formatter used only inside monitorCoverage2. That method is synchronized on the
     * class, so the formatter is never used by two threads at once.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private static void reportCoverage(Context context) {
        Map<String, String> extParams = new HashMap<> ();
        extParams.put("Coverage", "Start");

        String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        // A hotpatch version that is empty or "0" is left out of the report.
        if (!TextUtils.isEmpty(hotpatchVersion) && !TextUtils.equals("0", hotpatchVersion)) {
            extParams.put(DynamicResourceBizType.HOTPATCH.name(), hotpatchVersion);
        }

        // putAll lets a database entry keyed "Coverage" or HOTPATCH replace the values set above.
        Map<String, String> _extParams = DynamicReleaseDatabaseHelper.getInstance(context).queryAppliedDynamicResourceItem();
        if (_extParams != null && !_extParams.isEmpty()) {
            extParams.putAll(_extParams);
        }
        DynamicReleaseBehaveLogger.writeCoverageLog(extParams);
    }

    public synchronized static void monitorCoverage2(Context context, boolean force) {
        TraceLogger.i("DynamicRelease", "monitorCoverage(force=" + force + ")");
        String newDate = dateFormat.format(new Date());

        SharedPreferences sp = context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE);
        if (!force) {
            String oldDate = sp.getString("monitor_coverage", "");
            if (StringUtil.equals(newDate, oldDate)) {
                TraceLogger.i("DynamicRelease", "Give up monitorCoverage(force=false) && newDate==oldDate : " + oldDate);
                return;
            }
        }

        reportCoverage(context);

        // The date is saved only after reportCoverage returns, so an exception there keeps the old
        // date and the next call tries again. apply() writes the date asynchronously.
        sp.edit().putString("monitor_coverage", newDate).apply();
    }
}
