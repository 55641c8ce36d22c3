// Stand-in for the mobile framework's launcher-activity agent base (hooks called by the launcher Activity).
package com.alipay.mobile.framework;

import android.app.Activity;

public class LauncherActivityAgent {
    public void preInit(Activity activity) {
    }

    public void postInit(Activity activity) {
    }
}
