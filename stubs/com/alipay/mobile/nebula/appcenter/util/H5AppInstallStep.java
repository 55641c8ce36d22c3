// Stand-in for the H5 container's install step of an offline app (passed to NebulaAppReady.prepare).
package com.alipay.mobile.nebula.appcenter.util;

public class H5AppInstallStep {
    public static final H5AppInstallStep PREPARE = new H5AppInstallStep("prepare");
    public static final H5AppInstallStep INSTALL = new H5AppInstallStep("install");
    private final String name;

    private H5AppInstallStep(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
