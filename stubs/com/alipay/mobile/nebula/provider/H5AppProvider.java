// Stand-in for the H5 container's app provider: versions of the installed offline apps.
package com.alipay.mobile.nebula.provider;

import com.mpaas.nebula.adapter.api.MPaaSNebula;

public class H5AppProvider {
    public String getVersion(String appId) {
        return MPaaSNebula.getInstance().getInstalledApps().get(appId);
    }
}
