/*
 * Reads a remote config value from ConfigService, named by the page's getConfigKey parameter, and
 * returns it as configValue. A value that starts with "{" is parsed and returned as a JSON object.
 * Any other non-empty value is returned as a string with all whitespace removed, and an empty or
 * missing value becomes "". Any exception leaves an empty object as the reply, and outcomes are
 * logged through TicketLogger.
 */
package com.SolteZo.common.plugins;

import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetConfigPlugin extends H5SimplePlugin
{
    private static final String TAG = "GetConfigPlugin";
    /**
     * Instance field reused across calls; handleEvent replaces it with a fresh object on each
     * getConfig call before filling it.
     */
    private JSONObject jsonResult;

    public GetConfigPlugin() {
        // Never runs, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = GetConfigPlugin.class.getName();
        config.scope = "page";
        config.setEvents(new String[]{"getConfig"});
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getConfig");
    }

    /**
     * Returns false without logging, leaving the event unclaimed here.
     */
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return false;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {

        // Only dereferenced inside the try, so a null parameter object is caught there and ends in
        // an empty reply.
        JSONObject jsonObject = event.getParam();
        if ((event.getAction()).equals("getConfig")) {
                // Created before the try so that an exception thrown before the second assignment
                // still leaves an empty object to send.
                jsonResult = new JSONObject();
                try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
             String getConfigKey = jsonObject.getString("getConfigKey");

                 String configKey = configService.getConfig(getConfigKey);
                TicketLogger.getConfigEvent("configKey", configKey);

                // If JSON.parseObject throws below, this empty object is what the page receives.
                jsonResult = new JSONObject();
                if (TextUtils.isEmpty(configKey)) {
                    jsonResult.put("configValue", "");
                } else {
                    // Only text whose first non-blank character is "{" is parsed; for example
                    // {"a":1} comes back as a nested object, while [1,2] or plain text stays a
                    // string.
                    JSONObject obj = configKey.trim().startsWith("{") ? JSON.parseObject(configKey) : null;
                    if (obj != null) {
                        jsonResult.put("configValue", obj);
                    } else {
                        // For example, "a b\n c" becomes "abc".
                        String result = replaceBlank(configKey);
                        jsonResult.put("configValue", result);
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("data", "configValue");
                map.put("callBack",jsonResult.toJSONString());
                TicketLogger.event("12306business", "getConfig", "success", map);
            }catch (Exception e){
                Map<String, String> map = new HashMap<>();
                map.put("data", "configValue");
                map.put("errMsg", e.toString());
                TicketLogger.event(1, "12306business", "getConfig", "error", null, null, null, map);
                e.printStackTrace();
            }
            // Sent once per getConfig call, success or failure; other actions get no reply, though
            // the method still returns true.
            bridgeContext.sendBridgeResult(jsonResult);
        }
        return true;
    }
    @Override
    public void onRelease() {
    }


    void log(String log) {
        LoggerFactory.getTraceLogger().info(TAG, log);
    }

    /**
     * Returns "" for null. \s already covers tab, carriage return and newline, and the empty
     * alternatives match only the empty string, so every whitespace character is deleted; for
     * example "x\ty z" becomes "xyz".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n|");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
