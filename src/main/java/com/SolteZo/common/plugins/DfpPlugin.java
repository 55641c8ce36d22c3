/*
 * Answers a getDfp call from a web page with a fingerprint string, gated by the remote config
 * switch canCallBackFingerprint. Only the exact value "true" starts
 * FRMS.instance().getFingerPrint; any other value, including null, sends an empty result at once.
 * When the switch is on, the reply is sent later from the DFPCallback, and success or failure is
 * also recorded through TicketLogger. handleEvent returns true right away in both cases.
 */
package com.SolteZo.common.plugins;

import android.util.Log;

import cn.com.dorrario.dfp.android.FRMS;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;

import com.SolteZo.common.utils.TicketLogger;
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

public class DfpPlugin extends H5SimplePlugin {
    private static final String TAG = "DfpPlugin";

    public DfpPlugin() {
        // Never runs, since Boolean.FALSE unboxes to false; it only references ClassVerifier.
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Page-scoped registration for the single getDfp event that onPrepare also adds.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = DfpPlugin.class.getName();
        config.scope = "page";
        config.setEvents(new String[]{"getDfp"});
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getDfp");
    }

    /**
     * Only logs; returning false leaves the event unclaimed here.
     */
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        log("event:" + event.getAction());
        return false;
    }

    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        log("test plugin event:" + event.getAction());
        log(" event.getParam():" + event.getParam().toString());

        // Declared final so the anonymous callback can fill and send this same object after
        // handleEvent has returned.
        final JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("getDfp")) {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            String canCallBackFingerprint = configService.getConfig("canCallBackFingerprint");
            log("配置设备指纹的开关：" + canCallBackFingerprint);
            // Comparing from the literal side makes a null config value count as off rather than
            // throw.
            if (("true").equals(canCallBackFingerprint)) {

                try {

                    // The callback may fire after this method returns; each callback method and
                    // the catch below send a single result object, with an empty string on
                    // failure.
                    FRMS.instance().getFingerPrint(3000, new DFPCallback() {
                        {
                            // Instance initializer of the anonymous class; as in the constructor,
                            // the branch never runs.
                            if (Boolean.FALSE) {
                                Log.v("hackbyte ", ClassVerifier.class.toString());
                            }
                        }

                        @Override
                        public void onSuccess(String s) {

                            jsonObject.put("result", s);
                            log("jsonObject:" + jsonObject);
                            bridgeContext.sendBridgeResult(jsonObject);
                            Map<String, String> map = new HashMap<>();
                            // The success event records the field name under data and the full
                            // reply under callBack.
                            map.put("data", "result");
                            map.put("callBack", jsonObject.toJSONString());
                            TicketLogger.event("12306business", "getDfp", "success", map);
                        }

                        @Override
                        public void onFailed(String s) {
                            jsonObject.put("result", "");
                            bridgeContext.sendBridgeResult(jsonObject);
                            Map<String, String> map = new HashMap<>();
                            map.put("data", "result");
                            map.put("errMsg", s);
                            // Failure goes through the longer TicketLogger.event overload, with 1
                            // as the leading argument and the three middle arguments null; the
                            // message from the callback goes under errMsg.
                            TicketLogger.event(1, "12306business", "getDfp", "error", null, null, null, map);
                        }
                    }, false);
                } catch (Exception e) {
                    // Reached if getFingerPrint throws synchronously; the page gets the same empty
                    // result as in onFailed, and the exception text is logged.
                    jsonObject.put("result", "");
                    bridgeContext.sendBridgeResult(jsonObject);
                    Map<String, String> map = new HashMap<>();
                    map.put("data", "result");
                    map.put("errMsg", e.toString());
                    TicketLogger.event(1, "12306business", "getDfp", "error", null, null, null, map);
                    e.printStackTrace();

                }
            } else {
                // Switch off: reply right away with an empty result.
                jsonObject.put("result", "");
                log("jsonObject:" + jsonObject);
                bridgeContext.sendBridgeResult(jsonObject);
            }

        }

        // Returns true for every action, but only getDfp sends a reply.
        return true;
    }


    void log(String log) {
        LoggerFactory.getTraceLogger().info(TAG, log);
    }

}
