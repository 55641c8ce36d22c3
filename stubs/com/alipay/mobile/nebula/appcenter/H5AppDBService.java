// Stand-in for the H5 container's app database: installed offline apps (app id -> version).
package com.alipay.mobile.nebula.appcenter;

import com.mpaas.nebula.adapter.api.MPaaSNebula;

import java.util.HashMap;
import java.util.Map;

public class H5AppDBService {
    public Map<String, String> getInstalledApp() {
        return new HashMap<String, String>(MPaaSNebula.getInstance().getInstalledApps());
    }
}
