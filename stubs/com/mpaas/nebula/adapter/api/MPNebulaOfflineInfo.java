// Stand-in for the mPaaS H5 adapter's offline package entry (package file in assets, app id, version).
package com.mpaas.nebula.adapter.api;

public class MPNebulaOfflineInfo {
    public final String offlineFileName;
    public final String appId;
    public final String version;

    public MPNebulaOfflineInfo(String offlineFileName, String appId, String version) {
        this.offlineFileName = offlineFileName;
        this.appId = appId;
        this.version = version;
    }
}
