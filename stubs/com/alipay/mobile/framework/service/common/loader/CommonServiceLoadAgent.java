// Stand-in for the mobile framework's service-load hook: the launcher Application calls preLoad, postLoad, afterBootLoad.
package com.alipay.mobile.framework.service.common.loader;

import android.util.Log;

public class CommonServiceLoadAgent {
    public void preLoad() {
    }

    public void postLoad() {
    }

    public void afterBootLoad() {
        Log.i("CommonServiceLoadAgent", "afterBootLoad");
    }
}
