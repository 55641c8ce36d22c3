package com.alipay.mobile.upgrade.service.mpaas.impl;

import android.app.Activity;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;

/**
 * Background body of checkNewVersion. Each run reaches at most one outcome callback after
 * startCheck.
 */
class MPaaSCheckVersionServiceImpl$1 implements Runnable {
    final MPaaSCheckVersionServiceImpl this$0;
   final Activity val$activity;
   
       MPaaSCheckVersionServiceImpl$1(final MPaaSCheckVersionServiceImpl mpaaScheckVersionServiceImpl, Activity activity) {
           this.this$0 = mpaaScheckVersionServiceImpl;
           this.val$activity = activity;
           if (Boolean.FALSE.booleanValue()) {
               Log.v("hackbyte ", ClassVerifier.class.toString());
           }
       }
   
       public void run() {
           try {
               UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(UpdateServices.class.getName());
               // With no service, this is only logged and no callback fires.
               if (updateServices == null) {
                   LoggerFactory.getTraceLogger().debug("MPaaSCheckVersionServiceImpl", "updateServices is null");
               } else if (updateServices.isUpdating()) {
                   // Another update is already running, so the check is skipped.
                   if (this.this$0.mPaaSCheckCallBack != null) {
                       this.this$0.mPaaSCheckCallBack.isUpdating();
                       return;
                   }
               } else {
                   if (this.this$0.mPaaSCheckCallBack != null) {
                       this.this$0.mPaaSCheckCallBack.startCheck();
                   }
                   LoggerFactory.getTraceLogger().debug("MPaaSCheckVersionServiceImpl", "\u5347\u7ea7Rpc\u8bf7\u6c42");
                   // Skipped once a result is stored, so later checks never refresh it. A null
                   // result is queried again.
                   if (this.this$0.mClientUpgradeRes == null) {
                       this.this$0.mClientUpgradeRes = new CheckNewVersionBiz().checkNewVersion();
                   }
                   // A result that fails the network-type check is reported as no new version, the
                   // same as a null or non-upgrade result.
                   if (this.this$0.hasNewVersion(this.this$0.mClientUpgradeRes) && UpdateUtils.checkNetWorkCondition(this.this$0.mClientUpgradeRes.netType)) {
                       if (UpdateUtils.checkRPCDataIsValid(this.this$0.mClientUpgradeRes)) {
                           // The silent-upgrade cache is updated before the main-thread prompt is
                           // scheduled.
                           this.this$0.updateSilentUpgradeInfo();
                           this.this$0.dealHasNewVersion(this.val$activity);
                       } else if (this.this$0.mPaaSCheckCallBack != null) {
                           this.this$0.mPaaSCheckCallBack.dealDataInValid(this.val$activity, this.this$0.mClientUpgradeRes);
                       }
                   } else if (this.this$0.mPaaSCheckCallBack != null) {
                       this.this$0.mPaaSCheckCallBack.dealHasNoNewVersion(this.val$activity, this.this$0.mClientUpgradeRes);
                   }
               }
           } catch (Throwable e) {
               // Any throwable, including one from the request, goes to onException. startCheck
               // may already have fired.
               if (this.this$0.mPaaSCheckCallBack != null) {
                   this.this$0.mPaaSCheckCallBack.onException(e);
               }
               LoggerFactory.getTraceLogger().error("MPaaSCheckVersionServiceImpl", "checkNewVersion() \u5f02\u5e38", e);
           }
       }
   }
