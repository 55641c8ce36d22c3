/*
 * Connects the H5 actions openAliPay and authAliPay to the Alipay SDK's PayTask.payV2 and
 * AuthTask.authV2. handleEvent stores the event, its context and the parameters as a JSON string,
 * then builds the order or auth string from AliPayBean or AliAuthBean. A worker thread makes the
 * blocking SDK call and posts the result map, together with the context captured at start, to
 * mHandler. mHandler logs a success or error event through TicketLogger with the stored parameter
 * string and replies to the page with stateCode. config describes the plugin's bundle, page scope
 * and events to the container.
 */
package com.SolteZo.common.plugins;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.SolteZo.common.bean.AliAuthBean;
import com.SolteZo.common.bean.AliPayBean;
import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

public class AliPayPlugin extends H5SimplePlugin {
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private static final String TAG = "AliPayPlugin";
    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the plugin, and the SDK results from the worker threads are handled there.
     */
    private Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // payload is {result map, bridge context}. resultStatus 8000 or 9000 is logged as
                // success and every other value as error; the page receives the raw status either
                // way.
                case SDK_PAY_FLAG: {
                    Object[] payload = (Object[]) msg.obj;
                    Map<String, String> payResult = (Map) payload[0];
                    String resultStatus = payResult.get("resultStatus");
                    Map<String, String> map = new HashMap();
                    // paramStr is read when the result arrives, not when the call started.
                    map.put("data", AliPayPlugin.this.paramStr);
                    if (resultStatus.equals("8000") || resultStatus.equals("9000")) {
                        map.put("callBack", resultStatus);
                        TicketLogger.event("12306business", "openAliPay", "success", map);
                    } else {
                        map.put("errMsg", resultStatus);
                        TicketLogger.event("12306business", "openAliPay", "error", map);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("stateCode", resultStatus);
                    ((H5BridgeContext) payload[1]).sendBridgeResult(jsonObject);
                    return;
                }
                case SDK_AUTH_FLAG: {
                    Object[] payload = (Object[]) msg.obj;
                    Map<String, String> authResult = (Map) payload[0];
                    // If the map is null or empty, the status stays empty, the log goes to error
                    // and the page gets an empty JSONObject with no stateCode.
                    String resultStatus = "";
                    JSONObject jsonObject = new JSONObject();
                    if (authResult != null && authResult.size() > 0) {
                        AliPayPlugin.this.log("authResult:" + authResult.toString());
                        resultStatus = authResult.get("resultStatus");
                        // The whole auth map is converted to JSON, so every SDK key reaches the
                        // page, with stateCode added.
                        jsonObject = (JSONObject) JSON.toJSON(authResult);
                        AliPayPlugin.this.log("jsonObject:" + jsonObject.toString());
                        jsonObject.put("stateCode", resultStatus);
                    }
                    Map<String, String> map = new HashMap();
                    map.put("data", AliPayPlugin.this.paramStr);
                    // For auth, only 9000 is logged as success.
                    if (resultStatus.equals("9000")) {
                        map.put("callBack", resultStatus);
                        TicketLogger.event("12306business", "authAliPay", "success", map);
                    } else {
                        map.put("errMsg", resultStatus);
                        TicketLogger.event("12306business", "authAliPay", "error", map);
                    }
                    ((H5BridgeContext) payload[1]).sendBridgeResult(jsonObject);
                    return;
                }
                default:
                    return;
            }
        }
    };
    /**
     * Every intercepted or handled event overwrites this. An async result replies to the
     * context that was stored when its call started.
     */
    H5BridgeContext h5BridgeContext;
    H5Event h5event;
    private String paramStr;

    public AliPayPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Registration data for the container: plugin class name, bundle, page scope and the two
     * events separated by '|'.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = AliPayPlugin.class.getName();
        config.scope = "page";
        config.setEvents("openAliPay|authAliPay");
        return config;
    }

    public void onInitialize(H5CoreNode node) {
    }

    public void onPrepare(H5EventFilter filter) {
        filter.addAction("openAliPay");
        filter.addAction("authAliPay");
    }

    public void onRelease() {
    }

    /**
     * Returning false leaves the event unconsumed so it goes on to handling.
     */
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        this.h5event = event;
        this.h5BridgeContext = context;
        log("event:" + event.getAction());
        return false;
    }

    /**
     * Returns true for every action; an action other than the two recognised ones starts nothing
     * and gets no reply.
     */
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String authStr;
        this.h5event = event;
        this.h5BridgeContext = context;
        log("test plugin event:" + event.getAction());
        JSONObject jsonObject = event.getParam();
        // This string is also attached as data to every TicketLogger event for the result.
        this.paramStr = jsonObject.toString();
        log(" event.getParam():" + this.paramStr);
        String actionStr = event.getAction();
        if (actionStr.equals("openAliPay")) {
            // The whole parameter object is mapped onto AliPayBean, whose getParam supplies the
            // order string for payV2.
            gotoAliPay((AliPayBean) JSON.parseObject(this.paramStr, AliPayBean.class));
        } else if (actionStr.equals("authAliPay")) {
            // An explicit authInfo wins. Otherwise the string comes from AliAuthBean: encode
            // "true" or "false" picks the boolean getParam overload, and any other value,
            // including an absent one, uses the no-argument form.
            authStr = jsonObject.getString("authInfo");
            if (TextUtils.isEmpty(authStr)) {
                String isEncode = jsonObject.getString("encode");
                AliAuthBean aliAuthBean = (AliAuthBean) JSON.parseObject(this.paramStr, AliAuthBean.class);
                if (TextUtils.isEmpty(isEncode)) {
                    authStr = aliAuthBean.getParam();
                } else if (isEncode.equals("true")) {
                    authStr = aliAuthBean.getParam(true);
                } else if (isEncode.equals("false")) {
                    authStr = aliAuthBean.getParam(false);
                } else {
                    authStr = aliAuthBean.getParam();
                }
            }
            gotoAliAuth(authStr);
        }
        return true;
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    /**
     * The SDK call waits for the user, so it runs on its own thread and hands the map and the
     * caller's context to mHandler with what 2.
     */
    private void gotoAliAuth(final String authInfo) {
        // Copied into a local so the reply targets this call's context even if a later event
        // replaces the field before the SDK returns.
        final H5BridgeContext bridgeContext = this.h5BridgeContext;
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            public void run() {
                // h5event is read on the worker thread, so the activity is that of the latest
                // stored event when the thread runs.
                Map<String, String> result = new AuthTask(AliPayPlugin.this.h5event.getActivity()).authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                // The order must match the unpacking in handleMessage: index 0 is the map and
                // index 1 is the context.
                msg.obj = new Object[]{result, bridgeContext};
                AliPayPlugin.this.mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void gotoAliPay(AliPayBean aliPayBean) {
        // The order string is built on the calling thread before the worker starts; the rest
        // follows the same thread-and-handler path as gotoAliAuth, with what 1.
        final String orderInfo = aliPayBean.getParam();
        final H5BridgeContext bridgeContext = this.h5BridgeContext;
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            public void run() {
                Map<String, String> result = new PayTask(AliPayPlugin.this.h5event.getActivity()).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = new Object[]{result, bridgeContext};
                AliPayPlugin.this.mHandler.sendMessage(msg);
            }
        }).start();
    }
}
