/*
 * Bridges an H5 page's openWeChatPay event to the WeChat payment SDK and sends the outcome back to
 * the page as a JSON bridge result. handleEvent parses the event parameters into a PayWXBean.
 * requestWXPay then registers the app id and a broadcast receiver on the hosting activity, and
 * gotoWXPay shows a loading dialog and sends the PayReq. The result arrives later as a broadcast
 * carrying the pay-callback action; the receiver closes the dialog, logs a success or error event
 * and answers through payContext. onRelease unregisters that receiver from the activity it was
 * registered on.
 */
package com.SolteZo.common.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.SolteZo.common.bean.PayWXBean;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.common.view.loading.LoadingDialogImpl;
import com.SolteZo.wxapi.WXPayEntryActivity;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 唤起微信支付
 */

public class WeChatPayPlugin extends H5SimplePlugin {

    private static final String TAG = "WeChatPayPlugin";
    /**
     * Overwritten with the bean's appid on every pay request, so after the first request it holds
     * the id of the most recent one.
     */
    public static String APIID = "YOUR_WECHAT_APP_ID";
    /**
     * Replaced by every interceptEvent and handleEvent call; requestWXPay and gotoWXPay take the
     * activity from the stored event.
     */
    H5Event h5event;
    LoadingDialogImpl mDialog;
    H5BridgeContext h5BridgeContext;
    /**
     * Captured just before the pay request is sent, so the later broadcast answers the page that
     * asked even if h5BridgeContext has since been replaced by another event.
     */
    H5BridgeContext payContext;
    private IWXAPI api;
    /**
     * Set when the receiver is registered and cleared in onRelease, so it records which activity
     * must unregister it and stops a second registration.
     */
    private Activity receiverActivity;

    public WeChatPayPlugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Declares the plugin with page scope and the openWeChatPay and passenger events; only
     * openWeChatPay leads to a payment.
     */
    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        config.className = WeChatPayPlugin.class.getName();
        config.scope = "page";
        config.setEvents("openWeChatPay|passenger");
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only this action is added to the filter, although config also lists passenger.
        filter.addAction("openWeChatPay");
    }

    @Override
    public void onRelease() {
        // The null check makes release do nothing when no pay request ever registered the
        // receiver.
        if (receiverActivity != null) {
            receiverActivity.unregisterReceiver(receiver);
            receiverActivity = null;
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Stores the event and context but returns false, so the event is not claimed here.
        h5event = event;
        h5BridgeContext = context;
        this.log("event:" + event.getAction());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        h5event = event;
        h5BridgeContext = context;
        // Kept as a field because the receiver logs it alongside the pay result.
        paramStr = event.getParam().toString();
        this.log("test station plugin event:" + event.getAction());
        this.log(" event.getParam():" + paramStr);
        // Parsing runs for every action, before the action check; fastjson fills the PayWXBean
        // fields whose names match the JSON keys.
        PayWXBean payWXBean = (PayWXBean) JSON.parseObject(paramStr, PayWXBean.class);
        this.log("解析完成的对象打印 payWXBean ：" + payWXBean.toString());

        if (event.getAction().equals("openWeChatPay")) {
            requestWXPay(payWXBean);
        }
        // Reports every action as handled, including ones that start no payment.
        return true;
    }


    void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    void requestWXPay(PayWXBean paybean) {
        // A new IWXAPI is created for each request and kept in api for gotoWXPay to use.
        this.api = WXAPIFactory.createWXAPI(h5event.getActivity(), null);
        APIID = paybean.appid;
        WXPayEntryActivity.APP_ID=paybean.appid;
        // WXPayEntryActivity.APP_ID is set before registering, so both use the id sent by the
        // page.
        boolean isSec = this.api.registerApp(APIID);
        if (!isSec) {
            log("微信支付注册 APIID：" + APIID + " 失败,请检查APIID或者签名文件是否与支付后台匹配");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("微信支付", "失败,APIID注册失败");
            // On a failed registration the page gets this single message, and no receiver or
            // dialog is set up.
            h5BridgeContext.sendBridgeResult(jsonObject);
        } else {
            log("微信支付注册成功 APIID:" + APIID);
            IntentFilter intent = new IntentFilter();
            intent.addAction("微信支付回调");
            // From API 33 RECEIVER_NOT_EXPORTED takes the pay result only from this app.
            if (receiverActivity == null) {
                // Registration happens only once per plugin instance; later requests reuse the
                // same receiver.
                receiverActivity = h5event.getActivity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    receiverActivity.registerReceiver(receiver, intent, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    receiverActivity.registerReceiver(receiver, intent);
                }
            }
            if (paybean == null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("微信支付", "失败,传递的入参支付参数为空");
                h5BridgeContext.sendBridgeResult(jsonObject);
            } else {
                log("微信测试用的是前端 js 传递过来的数据哦： " + paybean.toString());
                payContext = h5BridgeContext;
                gotoWXPay(paybean);
            }
        }
    }


    /***
     * 检测完毕后，开始对接微信支付
     */
    public void gotoWXPay(PayWXBean returnData) {
        // A null bean returns without sending any bridge result.
        if (returnData != null) {
            if (api.isWXAppInstalled()) {
                log("微信已经安装了");
                // The version check only logs; the request below is still sent when the installed
                // WeChat reports a lower API level.
                if (api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                    log("微信可以支持api");
                } else {
                    log("安装的微信版本过低了吧");
                }

                // The dialog is created once and reused; its message is set again before every
                // start.
                if (mDialog == null) {
                    mDialog = new LoadingDialogImpl(h5event.getActivity(), "等待微信服务返回支付结果...");
                }
                mDialog.setMessage("等待微信服务返回支付结果...");
                mDialog.start();

                //创建支付请求对象
                PayReq req = new PayReq();
                // Most fields come straight from the page's bean, while packageValue and extData
                // are fixed strings.
                req.appId = returnData.appid;
                req.partnerId = returnData.mch_id;
                req.prepayId = returnData.prepay_id;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = returnData.nonce_str;
                req.timeStamp = returnData.timestamp;
                req.sign = returnData.sign;
                req.extData = "12306 pay by wx";
                //调用微信客户端去支付
                api.sendReq(req);
            } else {
                // Without WeChat installed, the page is told at once and no dialog is shown.
                log("没有微信耶");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("微信支付", "失败,未安装微信");
                h5BridgeContext.sendBridgeResult(jsonObject);
            }
        }
    }


    /**
     * 支付回调
     */
    private String paramStr;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("微信支付回调")) {
                // A missing extra yields -1, which takes the error branch like any non-zero code.
                int what = intent.getIntExtra("what", -1);
                Log.e(TAG, "what--------" + what);
                // The dialog is closed before answering, so it does not stay up once the result is
                // known.
                if (mDialog != null && mDialog.isShowing()) {
                    Log.e(TAG, "在 onResuse 的handler中延迟两秒关闭加载框:" + (mDialog.getDesc()));
                    mDialog.finish();
                }

                Map<String, String> args = new HashMap<>();
                // paramStr holds the parameter string of the most recent handleEvent call.
                args.put("data", paramStr);
                // Example: what 0 logs a success event with callBack "0" and sends stateCode "0";
                // what -2 logs an error with errMsg "-2" and sends stateCode "-2".
                if (what == 0) {
                    args.put("callBack", "" + what);
                    TicketLogger.event("12306business", "openWeChatPay", "success", args);
                } else {
                    args.put("errMsg", "" + what);
                    //错误
                    TicketLogger.event("12306business", "openWeChatPay", "error", args);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stateCode", "" + what);
                payContext.sendBridgeResult(jsonObject);
            }
        }
    };

}
