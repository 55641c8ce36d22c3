// Stand-in for the upgrade SDK's CheckNewVersionBiz: one version-check RPC to the gateway with this app's version.
package com.alipay.mobile.upgrade.service;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.ClientUpgradeFacade;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class CheckNewVersionBiz {
    public ClientUpgradeRes checkNewVersion() {
        Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
        ClientUpgradeReq req = new ClientUpgradeReq();
        req.productId = ctx.getPackageName();
        try {
            req.productVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            req.productVersion = null;
        }
        RpcService rpc = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpc.getRpcProxy(ClientUpgradeFacade.class).checkNewVersion(req);
    }
}
