/*
 * Runs an app version check through MPaaSCheckVersionService and turns each of its callbacks into
 * dialogs, installs and log events. checkUpdate stores the activity and the active flag, registers
 * a callback and then starts the check. The callbacks show or hide one shared progress dialog,
 * open the update dialog, install an already downloaded package, and record events through
 * TicketLogger. All dialog work is posted to the stored activity's UI thread. checkUpdate must run
 * before showUpdateDialog, showInstallDialog, go2Update or the dialog helpers, because they read
 * the activity and service fields it sets.
 */
package com.SolteZo.common.services.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.SolteZo.common.services.UpdateService;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.AppInstallDialog;
import com.SolteZo.common.view.VersionUpdateDialog;
import com.SolteZo.common.view.loading.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.util.HashMap;

public class UpdateServiceImpl extends UpdateService {
    /**
     * The one progress dialog shared by the show and dismiss helpers; it is only touched inside
     * UI-thread runnables, and null means no dialog is held.
     */
    private ProgressDialog mPostingdialog;
    /**
     * Replaced on each checkUpdate, so later dialogs and UI-thread posts go to the most recent
     * activity.
     */
    private Activity activity;
    private MPaaSCheckVersionService checkVersionService;
    private final String TAG = "UpdateServiceImpl";
    private boolean mIsActive;
    /**
     * Starts at -1, so isUpdating dismisses the progress dialog until showUpgradeDialog has stored
     * a result status of 206.
     */
    private int mStatusCode = -1;

    @Override
    public void checkUpdate(final Activity activity, final boolean isActive) {
        this.activity = activity;
        this.mIsActive = isActive;
        checkVersionService = (MPaaSCheckVersionService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(MPaaSCheckVersionService.class.getName());
        // The callback is registered before checkNewVersion below, so every event of this check
        // reaches it.
        checkVersionService.setMPaaSCheckCallBack(new MPaaSCheckVersionService.MPaaSCheckCallBack() {

            public void startCheck() {
                // The progress dialog appears only for checks started with isActive true; other
                // checks run without one.
                if (isActive) showCustomProcessDialog(activity);
                log("startCheck 回调");
            }

            public void isUpdating() {
                // With a stored status of 206 the progress dialog stays up, for example the one
                // go2Update opens for that same status.
                if (mStatusCode != 206) {
                    dismissPostingDialog();
                }
                log("isUpdating 回调");
            }

            public void onException(Throwable exception) {
                dismissPostingDialog();
                log("onException 回调");

                try {
                    // When no throwable is given, the map gets the string "null" instead of a
                    // message.
                    logUpgrade("onException", TicketLogger.getMap("throwable", exception == null ? "null" : exception.getMessage()));
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().error(TAG, th);
                }
            }

            public void showUpgradeDialog(
                    Activity activity,
                    ClientUpgradeRes clientUpgradeRes) {
                // resultStatus is boxed; checking for null keeps the previous mStatusCode instead
                // of unboxing null.
                if (clientUpgradeRes.resultStatus != null) {
                    mStatusCode = clientUpgradeRes.resultStatus;
                }

                dismissPostingDialog();
                // Both the dismiss and the update dialog are posted to the same UI thread, so the
                // progress dialog is gone before the update dialog shows.
                showUpdateDialog(clientUpgradeRes);
                log("showUpgradeDialog 回调");
                log("--resultStatus:" + clientUpgradeRes.resultStatus + " downloadURL:" + clientUpgradeRes.downloadURL);

                try {
                    // This catch is separate from the UI steps above, so a failure while
                    // serializing with JSON or logging cannot stop the dialog from being shown.
                    logUpgrade("rpcResult", TicketLogger.getMap("clientUpgradeRes", clientUpgradeRes == null ? "null" : JSON.toJSONString(clientUpgradeRes), "isActive", isActive + ""));
                    logUpgrade("showAlert", TicketLogger.getMap("resultCode", clientUpgradeRes == null ? "null" : clientUpgradeRes.resultStatus + ""));
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().error(TAG, th);
                }
            }

            public void dealHasNoNewVersion(
                    Activity activity,
                    ClientUpgradeRes clientUpgradeRes) {
                dismissPostingDialog();
                log("dealHasNoNewVersion 回调");

                try {
                    logUpgrade("rpcResult", TicketLogger.getMap("clientUpgradeRes", clientUpgradeRes == null ? "null" : JSON.toJSONString(clientUpgradeRes), "isActive", isActive + ""));
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().error(TAG, th);
                }
            }

            public void alreadyDownloaded(Activity activity,
                                          ClientUpgradeRes clientUpgradeRes) {
                // Installs at once, without dismissing the progress dialog or asking through the
                // install dialog.
                checkVersionService.installApk(clientUpgradeRes);
                log("alreadyDownloaded 回调");

                try {
                    logUpgrade("rpcResult", TicketLogger.getMap("clientUpgradeRes", clientUpgradeRes == null ? "null" : JSON.toJSONString(clientUpgradeRes), "isActive", isActive + ""));
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().error(TAG, th);
                }
            }

            public void onLimit(Activity activity,
                                ClientUpgradeRes clientUpgradeRes, String message) {
                dismissPostingDialog();
                // mIsActive holds the same value as isActive; when true, the limited result goes
                // through this callback's showUpgradeDialog, which stores the status and opens the
                // update dialog.
                if (mIsActive) {
                    showUpgradeDialog(activity, clientUpgradeRes);
                }
                log("onLimit 回调" + message);

                try {
                    logUpgrade("onLimit", TicketLogger.getMap("clientUpgradeRes", clientUpgradeRes == null ? "null" : JSON.toJSONString(clientUpgradeRes), "isActive", isActive + ""));
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().error(TAG, th);
                }
            }

            @Override
            public void dealDataInValid(Activity activity, ClientUpgradeRes clientUpgradeRes) {
                dismissPostingDialog();
                log("dealDataInValid 回调");

                try {
                    logUpgrade("rpcResult", TicketLogger.getMap("clientUpgradeRes", clientUpgradeRes == null ? "null" : JSON.toJSONString(clientUpgradeRes), "isActive", isActive + ""));
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().error(TAG, th);
                }
            }
        });
        checkVersionService.checkNewVersion(activity);
    }

    /**
     * Catches any failure from TicketLogger.event and writes it to the trace log, so event logging
     * never throws to the caller.
     */
    private void logUpgrade(String useCaseId, HashMap<String, String> map) {
        try {
            TicketLogger.event("12306mpaas", "CheckUpdate", useCaseId, map);
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, th);
        }
    }

    @Override
    public void showUpdateDialog(final ClientUpgradeRes clientUpgradeRes) {
        // Posting to the activity's UI thread lets the check service's callbacks call this from
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VersionUpdateDialog dialog = VersionUpdateDialog.getInstance(activity);
                // If show throws, the catch below logs it and no close listener is attached.
                try {
                    dialog.show(clientUpgradeRes);
                    dialog.setOnCloseListener(new VersionUpdateDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirmed) {
                            // Only a confirmed click starts the update; both answers are logged as
                            // clickAlert with the result code and the choice.
                            if (confirmed) {
                                go2Update(activity, clientUpgradeRes);
                            }

                            try {
                                logUpgrade("clickAlert", TicketLogger.getMap("resultCode", clientUpgradeRes == null ? "null" : clientUpgradeRes.resultStatus + "", "update", confirmed + ""));
                            } catch (Throwable th) {
                                LoggerFactory.getTraceLogger().error(TAG, th);
                            }
                        }
                    });
                } catch (Exception ex) {
                    LoggerFactory.getTraceLogger().error(TAG, ex);
                    log("Exception 弹框异常了" + ex.toString());
                }
            }
        });
    }


    @Override
    public void showInstallDialog(final ClientUpgradeRes clientUpgradeRes) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new install dialog is built on every call, and exceptions from it are not
                // caught here.
                AppInstallDialog dialog = new AppInstallDialog(activity);
                dialog.show(clientUpgradeRes);
                dialog.setOnCloseListener(new AppInstallDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            // A confirmed click hands the same response back to the service to
                            // install; a declined one is only logged.
                            checkVersionService.installApk(clientUpgradeRes);
                        }
                        try {
                            logUpgrade("clickAlert", TicketLogger.getMap("resultCode", clientUpgradeRes == null ? "null" : clientUpgradeRes.resultStatus + "", "update", confirmed + ""));
                        } catch (Throwable th) {
                            LoggerFactory.getTraceLogger().error(TAG, th);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean needUpdate(ContextWrapper contextWrapper) {
        // Always false, so this implementation never reports that an update is needed through this
        // method.
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }


    @Override
    public void go2Update(Context context, ClientUpgradeRes clientUpgradeRes) {
        // The update request is sent first; for status 206 the progress dialog then opens and
        // stays up through isUpdating while mStatusCode is 206.
        checkVersionService.update(clientUpgradeRes);
        // The null check comes first because comparing a null boxed status with 206 would throw.
        if (clientUpgradeRes.resultStatus != null && clientUpgradeRes.resultStatus == 206) {
            showCustomProcessDialog(context);
        }
    }

    /**
     * 显示加载中的对话框，若当前已经显示了，就不继续显示
     *
     * @param context
     */
    protected void showCustomProcessDialog(final Context context) {
        // Runs on the stored activity's UI thread even though the dialog is built with the context
        // passed in.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is made only when none is held or the held one is hidden, so
                // startCheck followed by go2Update does not stack two dialogs.
                if (mPostingdialog == null
                        || !mPostingdialog.isShowing()) {
                    mPostingdialog = new ProgressDialog(context);
                    mPostingdialog.show();
                }
            }
        });
    }


    protected void dismissPostingDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling this with nothing showing does nothing; clearing the field lets the next
                // show build a fresh dialog.
                if (mPostingdialog != null && mPostingdialog.isShowing()) {
                    mPostingdialog.dismiss();
                    mPostingdialog = null;
                }
            }
        });
    }

    private void log(String logInfo) {
        // Every message goes to the trace logger under the same TAG.
        LoggerFactory.getTraceLogger().info(TAG, logInfo);
    }
}
