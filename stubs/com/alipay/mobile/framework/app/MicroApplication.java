// Stand-in for the mobile framework's micro-application: a unit started by app id.
package com.alipay.mobile.framework.app;

import com.alipay.mobile.framework.MicroApplicationContext;

public class MicroApplication {
    String appId;
    MicroApplicationContext context;

    public String getAppId() {
        return appId;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return context;
    }
}
