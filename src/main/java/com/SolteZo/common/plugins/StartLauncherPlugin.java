/*
 * Handles the "startLauncher" bridge action. It copies the page's parameters into a Bundle, starts
 * the app with id "80000000" through FrameworkUtil, then closes every H5 activity tracked by
 * TicketActivityManager. The outcome is logged as a ticket event, not sent back to the page.
 */
package com.SolteZo.common.plugins;

import android.os.Bundle;

import com.SolteZo.TicketActivityManager;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.common.utils.TicketLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

public class StartLauncherPlugin extends H5SimplePlugin {

    private final String TAG = "StartLauncherPlugin";

    private static final String EVENT_START_LAUNCHER = "startLauncher";

    /**
     * Registers with page scope for the single "startLauncher" event in the common bundle.
     */
    public static H5PluginConfig config() {
        return new H5PluginConfig("com-mobile-ticket-common",
                StartLauncherPlugin.class.getName(), "page", EVENT_START_LAUNCHER);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(EVENT_START_LAUNCHER);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Other actions return false so they pass to the next handler.
        if (EVENT_START_LAUNCHER.equals(event.getAction())) {
            try {
                Bundle extras = new Bundle();
                // The page's JSON parameters become extras for the started app.
                H5Utils.toBundle(extras, event.getParam());
                FrameworkUtil.startApp(null,
                        "80000000",
                        extras);
                // Closing the H5 activities happens only after startApp returns without throwing.
                TicketActivityManager.getInstance().closeAllH5Activity();
                TicketLogger.event("12306business", "startLauncher", "success", null);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                Map<String, String> map = new HashMap<>();
                map.put("data", null);
                map.put("errMsg", e.toString());
                TicketLogger.event(1, "12306business", "startLauncher", "error", null, null, null, map);
                e.printStackTrace();
            }
            // Returns true even after a failure, so the event is consumed either way.
            return true;
        }
        return false;
    }


}
