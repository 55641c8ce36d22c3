/*
 * Implements the upgrade check. checkNewVersion hands a CheckNewVersionTask to a NORMAL background
 * executor. That task asks UpdateServices whether an update is already running, fetches the RPC
 * result into the shared mClientUpgradeRes field, validates it and reports each outcome through
 * the registered callback. For a valid new version, dealHasNewVersion reads the package state and
 * posts a NewVersionPromptTask to the main thread; for status 202 that task applies an interval
 * stored in shared preferences before the callback may show the dialog. The callback and interval
 * should be set before checkNewVersion, because both tasks read those fields only when they run.
 */
package com.alipay.mobile.upgrade.service.mpaas.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService.MPaaSCheckCallBack;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 检测升级，调用rpc，获取结果
 */
public class MPaaSCheckVersionServiceImpl extends MPaaSCheckVersionService {

    private static final String TAG = "MPaaSCheckVersionServiceImpl";

    /**
     * Cached check result shared by both tasks. Once it is non-null it is never refetched, so
     * every later check on this instance reuses it.
     */
    ClientUpgradeRes mClientUpgradeRes;

    private final String SPNAME_MPAAS_UPGRADE = "mpaas_upgrade";
    /**
     * Names the preference file and key holding the time the dialog was last shown, in epoch
     * milliseconds; the prompt task uses the same names as literals.
     */
    private final String KEY_MPAAS_UPGRADE = "last_showdialog_time";
    private final String KEY_CONFIG_INTERVAL_202 = "AppUpdate_Interval";
    /**
     * 86,400,000 ms; getIntervalTime scales config values given in days by this.
     */
    private long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    MPaaSCheckVersionService.MPaaSCheckCallBack mPaaSCheckCallBack;
    /**
     * -1 means the caller set no value, so getIntervalTime falls back to config or the three-day
     * default.
     */
    private long mInterval202 = -1;

    public MPaaSCheckVersionServiceImpl() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public void setMPaaSCheckCallBack(MPaaSCheckVersionService.MPaaSCheckCallBack calBack) {
        this.mPaaSCheckCallBack = calBack;
    }

    /**
     * Returns at once; the RPC and all branching run on the executor, and the activity is kept
     * only for later callbacks and the prompt.
     */
    @Override
    public void checkNewVersion(Activity activity) {
        ((TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()))
        .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new CheckNewVersionTask(this, activity));
    }

    /**
     * 有新版本时，在主线程中根据升级包状态回调
     * @param activity
     */
    final void dealHasNewVersion(Activity activity) {
        // Computed on the worker thread so only an int reaches the main thread. State 1 suppresses
        // every prompt, 2 reports an already downloaded package, and any other value goes down the
        // dialog path.
        final int upgradePackageState = UpdateUtils.checkUpgradePackageState(mClientUpgradeRes);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new NewVersionPromptTask(this, activity, upgradePackageState));
        // Runs on the check task's thread right after the prompt is queued, not inside the posted
        // task.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().dismissProgressDialog();
    }

    /**
     * Minimum gap between two 202 prompts, in ms. It uses the caller's value if set, else the
     * AppUpdate_Interval config parsed as days, else three days. For example, config "0.5" gives
     * 0.5 × 86,400,000 = 43,200,000 ms. Any other status, an empty config, or a failed lookup or
     * parse yields 259,200,000 ms.
     */
    final long getIntervalTime(ClientUpgradeRes response) {
        if (response.resultStatus == 202) {
            if (mInterval202 != -1) {
                return mInterval202;
            } else {
                try {
                    ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    String intervalStr = configService.getConfig(KEY_CONFIG_INTERVAL_202);
                    if (!TextUtils.isEmpty(intervalStr)) {
                        float f = Float.parseFloat(intervalStr);
                        // The cast truncates any fractional millisecond.
                        long interval = (long) (f * ONE_DAY_TIME);
                        return interval;
                    }
                } catch (Throwable e) {
                    // Failures are logged and swallowed, so a malformed value falls through to the
                    // three-day default.
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        }

        return 3 * ONE_DAY_TIME;
    }

    @Override
    public void setIntervalTime(long time) {
        // -1 restores the config lookup; any other value, including 0, is returned as-is for 202
        // results.
        this.mInterval202 = time;
    }

    @Override
    public void installApk(String file) {
        UpdateUtils.installApk(file);
    }

    @Override
    public void installApk(ClientUpgradeRes response) {
    	// Path keyed by upgradeVersion, the same lookup apkFilePath uses.
    	String filePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(response.upgradeVersion);
    	UpdateUtils.installApk(filePath);
    }
    
    @Override
    public void update(ClientUpgradeRes response) {
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(UpdateServices.class.getName());

        Bundle extras = new Bundle();
        extras.putString("upgrade_dialog_from_where", "upgrade_from_about_check");
        boolean isForced = false;

        // Statuses 203 and 206 mark a forced upgrade; any other status, such as 202 or 204, is not
        // forced.
        if (response.resultStatus == 206 || response.resultStatus == 203) {
        	isForced = true;
        }
        
        extras.putString("update_version", response.upgradeVersion);
        // The download gets the URL, the full-package MD5, the forced flag and the extras, and the
        // two calls after it receive the same response.
        updateServices.update(response.downloadURL, response.fullMd5, isForced, extras);
        updateServices.updateCacheJustForRetry(response);
        updateServices.reInitUpdateDialog();
    }
    
    /**
     * 获取升级apk的文件路径
     */
    @Override
    public String apkFilePath(ClientUpgradeRes response) {
        String filePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(response.upgradeVersion);
        return filePath;
    }
    
    /**
     * Only statuses 202, 203, 204 and 206 count as a new version, and a null response counts as
     * none.
     */
    final boolean hasNewVersion(ClientUpgradeRes response) {
        boolean bResult = response != null && (response.resultStatus == 202
                || response.resultStatus == 203
                || response.resultStatus == 204
                || response.resultStatus == 206);
        LoggerFactory.getTraceLogger().debug(TAG, "hasNewVersion() " + bResult);
        return bResult;
    }
    
    //更新静默推送信息到cache
    final void updateSilentUpgradeInfo() {
        //更新cache数据;
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
        
        //校验一下mClientUpgradeRes中的数据
        if (updateServices != null && mClientUpgradeRes != null) {
            // A missing service or a missing cached result silently skips the cache update.
            updateServices.updateUpgradeInfoCacheForSilent(mClientUpgradeRes);
        }
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    /**
     * Worker-thread body of checkNewVersion; it holds the service so it can read the callback and
     * fill the shared result.
     */
    static class CheckNewVersionTask implements Runnable {
        final MPaaSCheckVersionServiceImpl service;
        final Activity activity;

        CheckNewVersionTask(final MPaaSCheckVersionServiceImpl service, Activity activity) {
            this.service = service;
            this.activity = activity;
            if (Boolean.FALSE.booleanValue()) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public void run() {
            try {
                UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
                if (updateServices == null) {
                    LoggerFactory.getTraceLogger().debug("MPaaSCheckVersionServiceImpl", "updateServices is null");
                } else if (updateServices.isUpdating()) {
                    // If an update is running and a callback is set, the task reports busy and
                    // stops; with no callback, nothing is reported.
                    if (this.service.mPaaSCheckCallBack != null) {
                        this.service.mPaaSCheckCallBack.isUpdating();
                        return;
                    }
                } else {
                    if (this.service.mPaaSCheckCallBack != null) {
                        this.service.mPaaSCheckCallBack.startCheck();
                    }
                    LoggerFactory.getTraceLogger().debug("MPaaSCheckVersionServiceImpl", "\u5347\u7ea7Rpc\u8bf7\u6c42");
                    // Fetches only on the first check. A cached result, even one saying there is
                    // no update, is reused by every later check.
                    if (this.service.mClientUpgradeRes == null) {
                        this.service.mClientUpgradeRes = new CheckNewVersionBiz().checkNewVersion();
                    }
                    // The short-circuit keeps netType from being read on a null result. A
                    // qualifying status on a network that fails the netType check is reported as
                    // no new version.
                    if (this.service.hasNewVersion(this.service.mClientUpgradeRes) && UpdateUtils.checkNetWorkCondition(this.service.mClientUpgradeRes.netType)) {
                        if (UpdateUtils.checkRPCDataIsValid(this.service.mClientUpgradeRes)) {
                            // The silent-upgrade cache is written before the prompt is posted,
                            // still on the worker thread.
                            this.service.updateSilentUpgradeInfo();
                            this.service.dealHasNewVersion(this.activity);
                        } else if (this.service.mPaaSCheckCallBack != null) {
                            this.service.mPaaSCheckCallBack.dealDataInValid(this.activity, this.service.mClientUpgradeRes);
                        }
                    } else if (this.service.mPaaSCheckCallBack != null) {
                        this.service.mPaaSCheckCallBack.dealHasNoNewVersion(this.activity, this.service.mClientUpgradeRes);
                    }
                }
            } catch (Throwable e) {
                // Any failure, including the RPC or a callback throwing, is reported to
                // onException when a callback is set, and is always logged.
                if (this.service.mPaaSCheckCallBack != null) {
                    this.service.mPaaSCheckCallBack.onException(e);
                }
                LoggerFactory.getTraceLogger().error("MPaaSCheckVersionServiceImpl", "checkNewVersion() \u5f02\u5e38", e);
            }
        }
    }

    /**
     * Main-thread half of a successful check. upgradePackageState is fixed when the task is
     * posted, while the result and the callback are read when it runs.
     */
    static class NewVersionPromptTask implements Runnable {
        final MPaaSCheckVersionServiceImpl service;
        final Activity activity;
        final int upgradePackageState;

        NewVersionPromptTask(final MPaaSCheckVersionServiceImpl service, Activity activity, int upgradePackageState) {
            this.service = service;
            this.activity = activity;
            this.upgradePackageState = upgradePackageState;
            if (Boolean.FALSE.booleanValue()) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public void run() {
            if (this.service.mClientUpgradeRes != null) {
                // The version is stored before the activity check, so it is recorded even when no
                // prompt can be shown.
                SharePreferenceUtil.setUpgradeVersion(this.service.mClientUpgradeRes.upgradeVersion);
                // A null or finishing activity cancels the prompt, as the abstract contract
                // describes.
                if (this.activity == null || this.activity.isFinishing()) {
                    LoggerFactory.getTraceLogger().info("MPaaSCheckVersionServiceImpl", "activity is null or activity is finishing");
                    return;
                } else if (1 == this.upgradePackageState) {
                    LoggerFactory.getTraceLogger().info("MPaaSCheckVersionServiceImpl", "\u4e0d\u5f39\u4efb\u4f55\u6846 ");
                } else if (2 == this.upgradePackageState) {
                    // State 2 never reaches the interval logic; without a callback it does
                    // nothing.
                    if (this.service.mPaaSCheckCallBack != null) {
                        this.service.mPaaSCheckCallBack.alreadyDownloaded(this.activity, this.service.mClientUpgradeRes);
                        return;
                    }
                } else if (this.service.mPaaSCheckCallBack != null) {
                    APSharedPreferences sharePrefence = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "mpaas_upgrade");
                    // Reads -1 when no dialog has been shown yet, so realIntervalTime is roughly
                    // the current epoch time and exceeds any normal interval.
                    long lastShowDialogTime = sharePrefence.getLong("last_showdialog_time", -1);
                    long realIntervalTime = System.currentTimeMillis() - lastShowDialogTime;
                    long intervalTime = this.service.getIntervalTime(this.service.mClientUpgradeRes);
                    // Reduces to: status is 202 and realIntervalTime <= intervalTime; any other
                    // status always shows the dialog. Example: last shown one day ago with the
                    // default, 86,400,000 <= 259,200,000, so onLimit fires and the stored time
                    // stays unchanged.
                    if (this.service.mClientUpgradeRes.resultStatus.intValue() == 202 && (this.service.mClientUpgradeRes.resultStatus.intValue() != 202 || realIntervalTime <= intervalTime)) {
                        String tips = "last show dialog time is :" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastShowDialogTime)) + ". realIntervalTime is " + realIntervalTime + ", interval time is : " + intervalTime + " , realIntervalTime < intervalTime";
                        this.service.mPaaSCheckCallBack.onLimit(this.activity, this.service.mClientUpgradeRes, tips);
                        return;
                    }
                    this.service.mPaaSCheckCallBack.showUpgradeDialog(this.activity, this.service.mClientUpgradeRes);
                    // Stamped after showUpgradeDialog returns for every status, so a forced prompt
                    // also restarts the 202 interval; commit persists it.
                    sharePrefence.putLong("last_showdialog_time", System.currentTimeMillis());
                    sharePrefence.commit();
                }
            }
        }
    }
}
