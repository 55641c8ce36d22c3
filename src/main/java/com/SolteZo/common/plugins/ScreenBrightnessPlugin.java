/*
 * Raises the current window to full brightness and later restores it for the page. A brighten
 * request saves the system brightness setting under the key brightness, then forces the window to
 * maximum. A recover request reads that saved value back and converts it from the 0 to 255 system
 * scale to the 0 to 1 window scale. The calls depend on that order, since recover has nothing
 * stored to read until brighten has run.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.SolteZo.common.storage.StorageUtil;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.math.BigDecimal;

public class ScreenBrightnessPlugin extends H5SimplePlugin {
    private static final String TAG = "ScreenBrightness";
    H5Event h5Event;
    H5BridgeContext h5BridgeContext;
    private boolean isCompress;

    public ScreenBrightnessPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void onInitialize(H5CoreNode node) {

    }

    public void onPrepare(H5EventFilter filter) {
        filter.addAction("screenBrightness");
    }

    public static H5PluginConfig config() {
        H5PluginConfig pluginConfig = new H5PluginConfig();
        pluginConfig.bundleName = "com-mobile-ticket-common";
        log("OpenCamera.class.getName():" + ScreenBrightnessPlugin.class.getName());
        pluginConfig.className = ScreenBrightnessPlugin.class.getName();
        pluginConfig.scope = "page";
        pluginConfig.setEvents("screenBrightness");
        return pluginConfig;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        h5BridgeContext = bridgeContext;
        h5Event = event;
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        h5BridgeContext = bridgeContext;
        h5Event = event;
        JSONObject jsonObject = event.getParam();
        if (event.getAction().equals("screenBrightness")) {
            String type = jsonObject.getString("type");
            if ("brighten".equals(type)) {
                Activity activity = event.getActivity();
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                try {
                    // Read before the override so recover can return to it. If the setting is
                    // missing, the save is skipped and the window is still brightened.
                    int brightness = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                    StorageUtil.save(event.getActivity(), "brightness", "" + brightness);
                } catch (android.provider.Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Only this window's attributes change; the system setting is left as it was.
                lp.screenBrightness = 1.0f;
                window.setAttributes(lp);
            } else if ("recover".equals(type)) {
                Activity activity = event.getActivity();
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                int abrightness = Integer.parseInt(StorageUtil.getValue(event.getActivity(), "brightness"));
                // A stored -1 falls back to 150.
                if(abrightness==-1){
                    abrightness = 150;
                }
                // Example: a saved 128 becomes 128 / 255 = 0.5019608 after rounding half up to
                // seven places, and the fallback 150 becomes 0.5882353.
                BigDecimal b1 = new BigDecimal(Double.toString(abrightness));
                BigDecimal b2 = new BigDecimal(Double.toString(255));
                float b =  b1.divide(b2,7, BigDecimal.ROUND_HALF_UP).floatValue();
                lp.screenBrightness = b;
                window.setAttributes(lp);
            }
        }

        // Returns true even for an unknown type, which leaves the window unchanged.
        return true;
    }


    /**
     * Static because config is static and logs through it.
     */
    static void log(String message) {
        LoggerFactory.getTraceLogger().info(TAG, message);
    }

}
