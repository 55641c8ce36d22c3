// Stand-in for the mobile framework's ExternalService: a service found by interface name, created by the micro-app context.
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ExternalService {
    public MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    protected void onCreate(Bundle bundle) {
    }

    protected void onDestroy(Bundle bundle) {
    }

    /** Lets the micro-app context (another package) call the protected create hook. */
    public static void create(ExternalService service, Bundle bundle) {
        service.onCreate(bundle);
    }
}
