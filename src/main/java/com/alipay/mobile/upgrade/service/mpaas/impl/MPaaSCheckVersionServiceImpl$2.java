package com.alipay.mobile.upgrade.service.mpaas.impl;

import android.app.Activity;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs on the main thread and chooses how to prompt, based on the package state from UpdateUtils.
 */
class MPaaSCheckVersionServiceImpl$2 implements Runnable {
    final MPaaSCheckVersionServiceImpl this$0;
   final Activity val$activity;
   final int val$upgradePackageState;
   
       MPaaSCheckVersionServiceImpl$2(final MPaaSCheckVersionServiceImpl mpaaScheckVersionServiceImpl, Activity activity, int i) {
           this.this$0 = mpaaScheckVersionServiceImpl;
           this.val$activity = activity;
           this.val$upgradePackageState = i;
           if (Boolean.FALSE.booleanValue()) {
               Log.v("hackbyte ", ClassVerifier.class.toString());
           }
       }
   
       public void run() {
           if (this.this$0.mClientUpgradeRes != null) {
               // Recorded before the activity check, so it is stored even when no prompt follows.
               SharePreferenceUtil.setUpgradeVersion(this.this$0.mClientUpgradeRes.upgradeVersion);
               if (this.val$activity == null || this.val$activity.isFinishing()) {
                   LoggerFactory.getTraceLogger().info("MPaaSCheckVersionServiceImpl", "activity is null or activity is finishing");
                   return;
               } else if (1 == this.val$upgradePackageState) {
                   LoggerFactory.getTraceLogger().info("MPaaSCheckVersionServiceImpl", "\u4e0d\u5f39\u4efb\u4f55\u6846 ");
               } else if (2 == this.val$upgradePackageState) {
                   if (this.this$0.mPaaSCheckCallBack != null) {
                       this.this$0.mPaaSCheckCallBack.alreadyDownloaded(this.val$activity, this.this$0.mClientUpgradeRes);
                       return;
                   }
               } else if (this.this$0.mPaaSCheckCallBack != null) {
                   APSharedPreferences sharePrefence = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "mpaas_upgrade");
                   // -1 when no dialog was ever shown, so realIntervalTime exceeds any interval
                   // and the dialog shows.
                   long lastShowDialogTime = sharePrefence.getLong("last_showdialog_time", -1);
                   long realIntervalTime = System.currentTimeMillis() - lastShowDialogTime;
                   long intervalTime = this.this$0.getIntervalTime(this.this$0.mClientUpgradeRes);
                   // Only status 202 is throttled, and it is limited while elapsed time is at most
                   // the interval. Example: shown 2 days ago with the 3-day default, 172,800,000
                   // <= 259,200,000, so onLimit is called.
                   if (this.this$0.mClientUpgradeRes.resultStatus.intValue() == 202 && (this.this$0.mClientUpgradeRes.resultStatus.intValue() != 202 || realIntervalTime <= intervalTime)) {
                       String tips = "last show dialog time is :" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastShowDialogTime)) + ". realIntervalTime is " + realIntervalTime + ", interval time is : " + intervalTime + " , realIntervalTime < intervalTime";
                       this.this$0.mPaaSCheckCallBack.onLimit(this.val$activity, this.this$0.mClientUpgradeRes, tips);
                       return;
                   }
                   this.this$0.mPaaSCheckCallBack.showUpgradeDialog(this.val$activity, this.this$0.mClientUpgradeRes);
                   // The time is saved only after showUpgradeDialog. The onLimit path leaves it
                   // unchanged, so the window counts from the last shown dialog.
                   sharePrefence.putLong("last_showdialog_time", System.currentTimeMillis());
                   sharePrefence.commit();
               }
           }
       }
   }
