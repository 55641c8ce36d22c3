/*
 * Applies and rolls back AndFix hotpatches for the dynamic release flow. processDynamicRelease
 * handles the first apply entry, or else the first rollback entry, and delegates to applyHotpatch
 * or rollback. Each of these either acts at once in force mode (setting the hotpatch version and
 * killing the process) or leaves a pending value under "andfix" in the "DynamicRelease"
 * preferences and asks for a restart. On a later start, monitorAndfixSuccess commits or reports
 * that pending value and then removes it. restoreHotpatchState replays an apply whose
 * hotpach.cache record was never cleared. The log context's hotpatch version is shared state
 * throughout, and empty or "0" means no patch is active.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HotpatchProcessor implements DynamicReleaseProcessor {

    /**
     * Holds three strings in the order version, location, issueDesc. restoreHotpatchState must
     * read them back in that same order.
     */
    public static final String HOTPACH_CACHE = "hotpach.cache";

    private final Context context;

    public HotpatchProcessor(Context context) {
        this.context = context;
    }

    /**
     * If delete() fails, the file is scheduled for deletion at JVM exit rather than retried.
     */
    public static void clearHotpatchState(Context context) {
        File cache = new File(context.getFilesDir(), HOTPACH_CACHE);
        if (cache.exists()) {
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + cache);
            if (!cache.delete()) {
                cache.deleteOnExit();
            }
        }
    }

    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackDRVs, List<DynamicReleaseEntity> applyDRVs) {
        // Any pending kill is cancelled before processing starts. applyHotpatch and rollback may
        // then schedule a new one.
        KillProcess.getInstance(context).cancelKillProcess();
        boolean bRet;
        DynamicReleaseEntity item;
        // 检查andFix部分
        if (null != applyDRVs && !applyDRVs.isEmpty()) {
            item = applyDRVs.get(0);
            // The cache record is written before applying, so that restoreHotpatchState can rerun
            // the apply if applyHotpatch never reaches its clearHotpatchState call.
            storeHotpatchState(context, item.getDynamicReleaseVersion(), item.getLocation(), item.getIssueDesc());
            bRet = applyHotpatch(item);
        } else if (null != rollbackDRVs && !rollbackDRVs.isEmpty()) {
            item = rollbackDRVs.get(0);
            // A quickRollback value of 1 selects force mode. applyHotpatch sets this value from
            // its own force decision.
            bRet = rollback(1 == item.getQuickRollback());
        } else {
            bRet = false;
        }
        return bRet;
    }

    protected boolean applyHotpatch(DynamicReleaseEntity item) {
        String drVersion = item.getDynamicReleaseVersion();
        String hpVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        // Force mode defaults to true when the preference was never written.
        boolean isForce = sp.getBoolean("hotpatch_isforce", true);
        // 设置非强制重启
        if (isForce && !StringUtil.isEmpty(hpVersion) && !StringUtil.equals(hpVersion, "0")) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : curHotpatchVersion=" + hpVersion + ", is not empty.");
            isForce = false;
        }
        if (isForce && Build.VERSION.SDK_INT >= 24) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            isForce = false;
        }
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyHotPatch(isForce=" + isForce + "), newHotpatchVersion="
                                                                             + drVersion + ", curHotpatchVersion=" + hpVersion);
        boolean bRet = false;
        boolean bNeedForceRestart = false;
        try {
            // Existing patches are cleaned with false before the new one is added.
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(false);
            if (isForce) {
                // The new version is set before addNewPatch, so that the catch below can restore
                // the old one if adding throws.
                LoggerFactory.getLogContext().setHotpatchVersion(drVersion);
            }
            // A false result means not every patch took effect. The force path then asks for a
            // restart instead of killing at once.
            boolean allApplied = AlipayAndfixManager.getInstance().getPatchManager().addNewPatch(item.getLocation(), isForce);
            // This mutates the caller's entity, recording the mode used so that a later rollback
            // of it uses the same mode.
            item.setQuickRollback(isForce ? 1 : 0);
            bRet = true;
            if (!allApplied) {
                bNeedForceRestart = true;
            }
        } catch (Throwable e) {
            if (isForce) {
                LoggerFactory.getLogContext().setHotpatchVersion(hpVersion);
            }
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        }

        // On success in force mode, the success is logged and the process is killed now, or marked
        // for restart if the patch was partial. On success in non-force mode, the version is only
        // stored as pending for monitorAndfixSuccess to commit after restart.
        if (bRet) {
            if (isForce) {
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), drVersion, drVersion, 1, "Start|Download|Verify|Success");
                LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                LoggerFactory.getLogContext().upload("alivereport");
                if (bNeedForceRestart) {
                    KillProcess.setNeedRestart(context, true);
                } else {
                    KillProcess.getInstance(context).trigKillProcess();
                }
            } else {
                sp.edit().putString("andfix", drVersion).putString("issueDesc", item.issueDesc).apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease",
                    "Put KEY_ANDFIX='" + drVersion + "', KEY_ISSUEDESC='" + item.issueDesc + "'. don't load andfix immediately.");
                KillProcess.setNeedRestart(context, true);
            }
        } else {
            if (isForce) {
                // A force-mode failure still returns true. It falls back to the pending-restart
                // path, leaving the version restored to hpVersion.
                bRet = true;
                sp.edit().putString("andfix", drVersion).putString("issueDesc", item.issueDesc).apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease",
                    "Put KEY_ANDFIX='" + drVersion + "', KEY_ISSUEDESC='" + item.issueDesc + "'");
                KillProcess.setNeedRestart(context, true);
            } else {
                // A non-force failure logs the failure, cleans patches with true and requests a
                // restart, then returns false.
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), drVersion, drVersion, 1, "Start|Download|Verify|Fail");
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                KillProcess.setNeedRestart(context, true);
            }
        }
        // The cache record is removed on every path that reaches here, failures included, so
        // restoreHotpatchState will not replay this apply.
        clearHotpatchState(context);
        return bRet;
    }

    /**
     * Removes the active patch. In force mode it rolls back and kills at once; otherwise it leaves
     * "0" pending for monitorAndfixSuccess.
     */
    protected boolean rollback(boolean isForce) {
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyRollback(isForce=" + isForce + ")");
        String hpVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        boolean bRet = false;
        // Rollback only runs when a patch is active. With an empty or "0" version, it logs a
        // warning and returns false.
        if (!StringUtil.isEmpty(hpVersion) && !StringUtil.equals(hpVersion, "0")) {
            try {
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                bRet = true;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            }

            if (bRet) {
                // Force mode rolls back immediately, resets the version to "0" and kills the
                // process, so the unpatched code runs from a fresh start.
                if (isForce) {
                    LoggerFactory.getTraceLogger().error("DynamicRelease", "Call PatchManager.rollback() now.");
                    AlipayAndfixManager.getInstance().getPatchManager().rollback();
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), hpVersion, hpVersion, 0, "Start|Success");
                    LoggerFactory.getLogContext().setHotpatchVersion("0");
                    // Quickly kill process
                    KillProcess.getInstance(context).trigKillProcess();
                } else {
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", "Don't call PatchManager.rollback() immediately.");
                    SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
                    // The value "0" under "andfix" is the signal that monitorAndfixSuccess reads
                    // as a pending rollback.
                    sp.edit().putString("andfix", "0").apply();
                    LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put KEY_ANDFIX='0'");
                    KillProcess.setNeedRestart(context, true);
                }
            } else {
                // Cleaning threw an exception. The failure is logged, cleaning is retried once
                // with its own catch, and a restart is requested. The method then returns false.
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), hpVersion, hpVersion, 0, "Start|Fail");
                try {
                    AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("DynamicRelease", e);
                }
                KillProcess.setNeedRestart(context, true);
            }
        } else {
            TraceLogger.w("DynamicRelease", "No need to rollback hotpatch: curHotpatchVersion=" + hpVersion);
        }
        return bRet;
    }

    /**
     * Replaces any existing cache record. Any error, including a failed createNewFile, is logged
     * and swallowed, so no record or a partial one may remain.
     */
    public static void storeHotpatchState(Context context, String drVersion, String location, String issueDesc) {
        BufferedOutputStream bos = null;
        try {
            File cache = new File(context.getFilesDir(), HOTPACH_CACHE);
            if (cache.exists()) {
                FileUtil.deleteFile(cache);
            }
            if (cache.createNewFile()) {
                bos = new BufferedOutputStream(new FileOutputStream(cache));
                ByteOrderDataUtil.writeString(bos, drVersion);
                ByteOrderDataUtil.writeString(bos, location);
                ByteOrderDataUtil.writeString(bos, issueDesc);
                bos.flush();
                // The stream is nulled after closing, so the finally block's close has nothing
                // left to close on success.
                StreamUtil.closeSafely(bos);
                bos = null;
                LoggerFactory.getTraceLogger().debug("DynamicRelease",
                    "storeHotpatchState(context=" + context + ", drv=" + drVersion + ", filePath=" + location + ", issueDesc=" + issueDesc + ")");
            } else {
                throw new IOException("Failed to create new file: " + HOTPACH_CACHE);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        } finally {
            StreamUtil.closeSafely(bos);
        }
    }

    /**
     * Replays an apply whose cache record survived, so that applyHotpatch runs again with the
     * stored version, location and issueDesc.
     */
    public static void restoreHotpatchState(Context context) {
        File cache = new File(context.getFilesDir(), HOTPACH_CACHE);
        if (cache.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(cache));
                String drVersion = ByteOrderDataUtil.readString(bis);
                String location = ByteOrderDataUtil.readString(bis);
                String issueDesc = ByteOrderDataUtil.readString(bis);
                // Re-apply only if the stored patch is neither active nor already installed
                if (!StringUtil.equals(drVersion, LoggerFactory.getLogContext().getHotpatchVersion())
                    && !new File(new File(context.getFilesDir(), "apatch"), new File(location).getName()).exists()) {
                    LoggerFactory.getTraceLogger().debug("DynamicRelease",
                        "restoreHotpatchState(context=" + context + ", drv=" + drVersion + ", filePath=" + location + ", issueDesc=" + issueDesc + ")");
                    DynamicReleaseEntity item = new DynamicReleaseEntity(drVersion, drVersion, drVersion, null, issueDesc, location);
                    // applyHotpatch deletes the cache record itself, so a failed replay is not
                    // retried. Only a true result is reported to handleResult as a successful
                    // apply. If reading throws, the error is logged and the record stays.
                    if (new HotpatchProcessor(context).applyHotpatch(item)) {
                        List<DynamicReleaseEntity> applyDRVs = new ArrayList<DynamicReleaseEntity>(1);
                        applyDRVs.add(item);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, applyDRVs,
                            DynamicReleaseProcessResult.SUCCESS);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            } finally {
                StreamUtil.closeSafely(bis);
            }
        }
    }

    /**
     * Runs only when an "andfix" value is pending from a non-force apply or rollback. A null cause
     * means loading succeeded, and the pending keys are removed in every case.
     */
    public static void monitorAndfixSuccess(Context context, Throwable cause) {
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if (sp.contains("andfix")) {
            String newHotpatchVersion = sp.getString("andfix", null);
            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            TraceLogger.d("DynamicRelease",
                "monitorAndfixSuccess() newHotpatchVersion=" + newHotpatchVersion + " vs curHotpatchVersion=" + curHotpatchVersion);
            // The value "0" was written by a non-force rollback.
            if ("0".equals(newHotpatchVersion)) {
                // 说明要回滚
                if (cause == null) {
                    // The rollback is committed by setting version "0" and is reported as a quick
                    // rollback of the previous version.
                    LoggerFactory.getLogContext().setHotpatchVersion("0");
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success");
                    List<DynamicReleaseEntity> rollbackDRVs = new ArrayList<DynamicReleaseEntity>(1);
                    DynamicReleaseEntity item = new DynamicReleaseEntity(curHotpatchVersion, curHotpatchVersion, curHotpatchVersion, null, null, null);
                    item.setQuickRollback(1);
                    rollbackDRVs.add(item);
                    DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), rollbackDRVs, null,
                        DynamicReleaseProcessResult.SUCCESS);
                } else {
                    // On failure the outcome is only logged. The hotpatch version is left
                    // unchanged.
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", cause);
                }
            } else {
                if (cause == null) {
                    // The pending version is committed and reported as an apply with quickRollback
                    // 1, followed by the same client event and upload that applyHotpatch sends
                    // after a force-mode apply.
                    LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                        "Start|Download|Verify|Success");
                    String issueDesc = sp.getString("issueDesc", "");
                    List<DynamicReleaseEntity> applyDRVs = new ArrayList<DynamicReleaseEntity>(1);
                    DynamicReleaseEntity item = new DynamicReleaseEntity(newHotpatchVersion, newHotpatchVersion, newHotpatchVersion, null, issueDesc, null);
                    item.setQuickRollback(1);
                    applyDRVs.add(item);
                    DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, applyDRVs,
                        DynamicReleaseProcessResult.SUCCESS);
                    LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                    LoggerFactory.getLogContext().upload("alivereport");
                } else {
                    // On failure the outcome is logged with its cause and patches are cleaned with
                    // true. The hotpatch version is not changed.
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                        "Start|Download|Verify|Fail", cause);
                    // Remove andfix patches
                    AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                }
            }
            // 清除状态信息
            sp.edit().remove("andfix").remove("issueDesc").apply();
        }
    }

}
