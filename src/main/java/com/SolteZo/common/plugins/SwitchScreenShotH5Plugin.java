/*
 * Switches FLAG_SECURE on the page's activity window when the H5 page sends "screenshot"; the flag
 * blocks screenshots and screen recording of that window.
 */
package com.SolteZo.common.plugins;

import android.view.WindowManager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class SwitchScreenShotH5Plugin extends H5SimplePlugin {

    public static final String eventAction = "screenshot";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(eventAction);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Other actions return false and are left unhandled here.
        if (!eventAction.equals(event.getAction())) {
            return false;
        }
        try {
            // A missing "enable" fails on unboxing, the exception is swallowed, the flag is left
            // as it was, and no bridge result is ever sent.
            int state = event.getParam().getInteger("enable");
            //处理录屏安全事件
            if (state == 1) {
                event.getActivity()
                    .getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                event.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }catch (Exception e){        }

        return true;
    }

}
