/*
 * Declares, as an abstract ExternalService, client-upgrade operations: checking for an update from
 * an Activity, asking whether one is needed, and starting or prompting an update or install from a
 * ClientUpgradeRes.
 */
package com.SolteZo.common.services;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public abstract class UpdateService extends ExternalService  {

    public UpdateService() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public abstract void checkUpdate(Activity activity, boolean userCheck);

    public abstract boolean needUpdate(ContextWrapper context);

    /**
     * go2Update takes a plain Context, unlike needUpdate's ContextWrapper, so any Context can be
     * passed.
     */
    public abstract void go2Update(Context context,ClientUpgradeRes bean);

    public abstract void showUpdateDialog(ClientUpgradeRes bean);

    public abstract void showInstallDialog(ClientUpgradeRes bean);
}
