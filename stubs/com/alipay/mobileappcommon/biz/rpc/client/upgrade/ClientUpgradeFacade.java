// Stand-in for the upgrade SDK's RPC facade: asks the app's gateway for the newest client version.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface ClientUpgradeFacade {
    @OperationType("mpaas.upgrade.checkNewVersion")
    ClientUpgradeRes checkNewVersion(ClientUpgradeReq req);
}
