// Stand-in for the H5 container's web view kernel service: init prepares the kernel and raises H5Flag.ucReady.
package com.alipay.mobile.h5container.service;

import android.util.Log;
import android.webkit.WebView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.util.H5Utils;

public class UcService extends com.alipay.mobile.framework.service.ext.ExternalService {
    public void init(boolean sync) {
        // The kernel here is the system WebView: it is ready once one can be built on the main thread.
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    new WebView(LauncherApplicationAgent.getInstance().getApplicationContext()).destroy();
                    H5Flag.ucReady = true;
                } catch (Throwable t) {
                    Log.e("UcService", "web view kernel unavailable", t);
                }
            }
        });
    }
}
