/*
 * Handles the H5 action bindWeChat by asking the WeChat SDK to send a mini-program subscription
 * request and passing the outcome back to the page. sendReq registers a broadcast receiver on the
 * event's activity once, sets the shared WeChatPayPlugin.APIID and registers the app with a new
 * WeChat API object. If WeChat is installed and new enough, it sends SubscribeMiniProgramMsg.Req;
 * otherwise it replies at once with an error object. The receiver parses the broadcast's result
 * string as JSON, sends it to the most recently stored bridge context, and logs success or error
 * according to the what extra. onRelease unregisters the receiver.
 */
package com.SolteZo.common.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.SolteZo.common.utils.TicketLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.tencent.mm.opensdk.modelbiz.SubscribeMiniProgramMsg;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class BindWeChatPlugin extends H5SimplePlugin {
    private static final String TAG = "BindWeChatPlugin";
    /**
     * A new instance is created and registered on every sendReq.
     */
    private IWXAPI api;
    H5BridgeContext h5BridgeContext;
    H5Event h5event;
    private String paramStr;
    /**
     * Non-null exactly while receiver is registered; it prevents a second registration and tells
     * onRelease which context to unregister from.
     */
    private Context registeredContext;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        // The reply goes to h5BridgeContext as it is when the broadcast arrives, that is, the
        // context of the latest intercepted or handled event.
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("微信绑定回调")) {
                int what = intent.getIntExtra("what", -1);
                Log.e(BindWeChatPlugin.TAG, "what--------" + what);
                String resultStr = intent.getStringExtra("result");
                BindWeChatPlugin.this.log("resultStr:" + resultStr);
                JSONObject object = JSONObject.parseObject(resultStr);
                BindWeChatPlugin.this.log("object:" + object.toString());
                BindWeChatPlugin.this.h5BridgeContext.sendBridgeResult(object);
                Map<String, String> map = new HashMap();
                map.put("data", BindWeChatPlugin.this.paramStr);
                // Only what 0 is logged as success; any other value, including the -1 default for
                // a missing extra, is logged as error.
                if (what == 0) {
                    map.put("callBack", what + "");
                    TicketLogger.event("12306business", "bindWeChat", "success", map);
                    return;
                }
                map.put("errMsg", what + "");
                TicketLogger.event("12306business", "bindWeChat", "error", map);
            }
        }
    };

    public BindWeChatPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = BindWeChatPlugin.class.getName();
        config.scope = "page";
        config.setEvents("bindWeChat");
        return config;
    }

    public void onInitialize(H5CoreNode node) {
    }

    /**
     * Unregisters from the context used for registration and clears it, so a later bindWeChat
     * registers again.
     */
    public void onRelease() {
        super.onRelease();
        if (this.registeredContext != null) {
            this.registeredContext.unregisterReceiver(this.receiver);
            this.registeredContext = null;
        }
    }

    public void onPrepare(H5EventFilter filter) {
        filter.addAction("bindWeChat");
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        this.h5event = event;
        this.h5BridgeContext = context;
        log("event:" + event.getAction());
        return false;
    }

    /**
     * The page's reply does not come from here; it arrives later from the receiver, or from the
     * not-installed branch of sendReq. Every action returns true.
     */
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        this.h5event = event;
        this.h5BridgeContext = context;
        this.paramStr = event.getParam().toString();
        log("test plugin event:" + event.getAction());
        log(" event.getParam():" + this.paramStr);
        JSONObject jsonObject = new JSONObject();
        if (event.getAction().equals("bindWeChat")) {
            jsonObject.put("去打开微信绑定sdk", "调用微信绑定了");
            log("jsonObject:" + jsonObject);
            sendReq();
        }
        return true;
    }

    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    private void sendReq() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("微信绑定回调");
        if (this.registeredContext == null) {
            this.registeredContext = this.h5event.getActivity();
            // From API 33 a receiver must declare its export status; RECEIVER_NOT_EXPORTED limits
            // it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registeredContext.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registeredContext.registerReceiver(this.receiver, intentFilter);
            }
        }
        // Writes the static field shared with WeChatPayPlugin, so that plugin sees this value as
        // well.
        WeChatPayPlugin.APIID = "YOUR_WECHAT_APP_ID";
        this.api = WXAPIFactory.createWXAPI(this.h5event.getActivity(), null);
        this.api.registerApp(WeChatPayPlugin.APIID);
        boolean isWXsppInstalled;
        // Both checks must pass: WeChat installed and a supported API level at least the SDK's
        // minimum for mini-program subscription messages.
        if (this.api.isWXAppInstalled() && this.api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SUBSCRIBE_MINI_PROGRAM_MSG_SUPPORTED_SDK_INT) {
            isWXsppInstalled = true;
        } else {
            isWXsppInstalled = false;
        }
        if (isWXsppInstalled) {
            String miniProID = "YOUR_MINI_PROGRAM_APP_ID";
            SubscribeMiniProgramMsg.Req req = new SubscribeMiniProgramMsg.Req();
            req.miniProgramAppId = miniProID;
            // No reply is sent here; the result comes later through the broadcast that receiver
            // handles.
            this.api.sendReq(req);
            return;
        }
        // Immediate reply with auth_flag -1 and an error message when either check fails.
        JSONObject object = new JSONObject();
        object.put("auth_flag", "-1");
        object.put("err_msg", "您的设备没有安装微信");
        this.h5BridgeContext.sendBridgeResult(object);
    }
}
